/*
 * Holds a category's id, icon, name and number, and writes them to an Android Parcel and rebuilds
 * them from one.
 */
package com.talterel.ring.mutual.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SortEntity implements Parcelable {
	/**
	 * 标签ID
	 */
	public long classId;
	/**
	 * 图标
	 */
	public String icon;
	/**
	 * 类名
	 */
	public String className;
	/**
	 * 互访号码
	 */
	public String cpNum = "-1";

	public SortEntity() {
		super();
	}

	/**
	 * Reads fields in the same order writeToParcel writes them, so changing either order without
	 * the other assigns values to the wrong fields.
	 */
	public SortEntity(Parcel in) {
		classId = in.readLong();
		icon = in.readString();
		className = in.readString();
		cpNum = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(classId);
		dest.writeString(icon);
		dest.writeString(className);
		dest.writeString(cpNum);
	}

	/**
	 * Android uses this to rebuild instances from a Parcel and to allocate typed arrays.
	 */
	public static final Parcelable.Creator<SortEntity> CREATOR = new Parcelable.Creator<SortEntity>() {
		@Override
		public SortEntity createFromParcel(Parcel source) {
			return new SortEntity(source);
		}

		@Override
		public SortEntity[] newArray(int size) {
			return new SortEntity[size];
		}
	};
}
