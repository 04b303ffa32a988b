package com.talterel.ring.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferencesUtils {
	public static final String CONTINUOUS_PLAY = "continuous_play";

	/**
	 * 连续播放: the setting is on unless the user turned it off; the first start stores it on.
	 */
	public static boolean continuousPlay(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (!preferences.contains(CONTINUOUS_PLAY)) {
			preferences.edit().putBoolean(CONTINUOUS_PLAY, true).commit();
		}
		return preferences.getBoolean(CONTINUOUS_PLAY, true);
	}
}
