/*
 * Keeps one shared instance holding the logged-in user. initInstance reads the user from
 * SharedPreferences as JSON, and updateUserInfo writes it back. initInstance must run before
 * getInstance, which otherwise returns null; each later call to initInstance replaces the shared
 * instance with a freshly loaded one.
 */
package com.talterel.ring.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.talterel.ring.mutual.entity.LoginInfoEntity;

/**
 * The logged-in user, kept in SharedPreferences so that it is restored at the next start.
 */
public class UserOfferUtils {
	public static final String PREFS_NAME = "user_offer";
	public static final String KEY_USER_INFO = "user_info";

	private static UserOfferUtils instance;
	private final Gson gson = new Gson();
	private SharedPreferences preferences;
	private LoginInfoEntity userInfo;

	public static void initInstance(Context context) {
		instance = new UserOfferUtils();
		instance.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// With no stored entry, the string is null, Gson returns null and the user counts as
		// logged out.
		instance.userInfo = instance.gson.fromJson(instance.preferences.getString(KEY_USER_INFO, null), LoginInfoEntity.class);
	}

	public static UserOfferUtils getInstance() {
		return instance;
	}

	public boolean isLogin() {
		// Being logged in means only that a user object is held; its flags are not checked.
		return userInfo != null;
	}

	public LoginInfoEntity getUserInfo() {
		return userInfo;
	}

	public void updateUserInfo(LoginInfoEntity info) {
		userInfo = info;
		// commit writes synchronously, so an initInstance call right after it reads the new value.
		preferences.edit().putString(KEY_USER_INFO, gson.toJson(info)).commit();
	}
}
