/*
 * Saves the current ringer mode into the device_state preferences, overwriting any earlier value
 * each time initState runs.
 */
package com.talterel.ring.entity;

import android.content.Context;
import android.media.AudioManager;

/**
 * 情景模式: records the phone's ringer mode at start as the default scene mode.
 */
public class DeviceStateUtils {
	public static final String PREFS_NAME = "device_state";
	public static final String KEY_DEFAULT_MODE = "default_mode";

	private static DeviceStateUtils instance;

	public static synchronized DeviceStateUtils getInstance() {
		if (instance == null) {
			instance = new DeviceStateUtils();
		}
		return instance;
	}

	public void initState(Context context) {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The stored value is AudioManager's ringer-mode constant: 2 for normal, 1 for vibrate, 0
		// for silent. commit writes it synchronously.
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_DEFAULT_MODE, audioManager.getRingerMode()).commit();
	}
}
