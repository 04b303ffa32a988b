/*
 * Small UI helpers: one posts work to the main thread, and one clears the static state of a ring
 * being set.
 */
package com.talterel.ring.ui;

import android.os.Handler;
import android.os.Looper;

import com.talterel.ring.entity.SettingEntity;

public class UiUtils {

	public static void runOnUiThread(Runnable runnable) {
		// post queues the runnable even when called on the main thread, so it runs after the
		// current message.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * 结束正在进行的铃声设置
	 */
	public static void settingFinish() {
		SettingEntity.setting = false;
		SettingEntity.musicId = null;
	}
}
