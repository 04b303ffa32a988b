/*
 * Static helpers for reading manifest meta-data, checking the network and setting system default
 * sounds. Three fire-and-forget server requests update the stored user or GlobalEntity with their
 * replies. Each request passes a null error listener, so a failure changes nothing.
 */
package com.talterel.ring.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.android.volley.Response;
import com.google.gson.JsonObject;
import com.talterel.library.music.http.volley.JsonMutualManager;
import com.talterel.ring.SoftApplication;
import com.talterel.ring.entity.GlobalEntity;
import com.talterel.ring.mutual.LoginMutual;
import com.talterel.ring.mutual.entity.LoginInfoEntity;
import com.talterel.ring.user.UserOfferUtils;

import java.io.File;

public class Utils {

	/**
	 * Reads a manifest meta-data value as text; numeric-looking values are stored as numbers.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// A manifest without meta-data gives a null Bundle, and a missing key also gives null.
			Object value = metaData == null ? null : metaData.get(metaKey);
			// String.valueOf turns a number the manifest stored back into text, so callers get
			// either a string or null.
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package name also yields null rather than an exception.
			return null;
		}
	}

	/**
	 * 渠道号
	 */
	public static String getMetaDataChannel(Context context) {
		return getMetaValue(context, "UMENG_CHANNEL");
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null info, and so false.
		return info != null && info.isConnected();
	}

	/**
	 * Makes the file the default sound for each '1' in codes: index 0 call, 1 alarm, 2 SMS.
	 */
	public static void setMyRing(Context context, String path, char[] codes) {
		// codes needs at least three entries; for example, codes "101" make the file the call
		// ringtone and the SMS sound but leave the alarm unchanged.
		Uri uri = Uri.fromFile(new File(path));
		int[] types = new int[] { RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_ALARM, RingtoneManager.TYPE_NOTIFICATION };
		for (int i = 0; i < types.length; i++) {
			if (codes[i] == '1') {
				RingtoneManager.setActualDefaultRingtoneUri(context, types[i], uri);
			}
		}
	}

	/**
	 * 更新黑名单标识
	 */
	public static void BlackListRequest() {
		userRequest("blackList");
	}

	/**
	 * 更新用户状态
	 */
	public static void UserStatusRequest() {
		userRequest("userStatus");
	}

	/**
	 * Asks the server for a flag of the logged-in user and stores the flags its reply carries.
	 */
	private static void userRequest(String api) {
		// The URL reads the phone of the stored user, so a user must be logged in when this is
		// called.
		JsonMutualManager.getInstance().get(ConstantsUtils.SERVER_URL + api + "?phone=" + UserOfferUtils.getInstance().getUserInfo().phone, LoginMutual.class,
				new Response.Listener<LoginMutual>() {
					@Override
					public void onResponse(LoginMutual response) {
						// The user is read again when the reply arrives, so a logout in between
						// leaves nothing stored.
						LoginInfoEntity user = UserOfferUtils.getInstance().getUserInfo();
						if (response.Success && user != null) {
							// Only non-null flags replace the stored ones: a reply with black "0"
							// and status null changes black and keeps status.
							if (response.Obj.black != null) {
								user.black = response.Obj.black;
							}
							if (response.Obj.status != null) {
								user.status = response.Obj.status;
							}
							// Saving through updateUserInfo persists the change, so it survives
							// the next start.
							UserOfferUtils.getInstance().updateUserInfo(user);
						}
					}
				}, null);
	}

	/**
	 * 当前订阅次数
	 */
	public static void RingDownCountRequest() {
		// The count is keyed by the device IMEI rather than by the user, and is stored as the
		// reply's text.
		String imei = com.talterel.library.cmmee.utils.Utils.getIMEI(SoftApplication.mContext);
		JsonMutualManager.getInstance().get(ConstantsUtils.SERVER_URL + "ringDownCount?imei=" + imei, JsonObject.class, new Response.Listener<JsonObject>() {
			@Override
			public void onResponse(JsonObject response) {
				if (response.get("Success").getAsBoolean()) {
					GlobalEntity.ringDownCount = response.get("Obj").getAsString();
				}
			}
		}, null);
	}
}
