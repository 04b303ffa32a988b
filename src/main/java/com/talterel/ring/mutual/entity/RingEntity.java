/*
 * One ring in a category's list, whose toString gives the text the list shows.
 */
package com.talterel.ring.mutual.entity;

public class RingEntity {
	public String musicId;
	public String musicName;
	/**
	 * 歌手
	 */
	public String singer;
	/**
	 * 铃声文件地址
	 */
	public String fileUrl;

	@Override
	public String toString() {
		// A missing singer prints as "null" after the dash.
		return musicName + "-" + singer;
	}
}
