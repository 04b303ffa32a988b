/*
 * Sets up the MobclickAgent analytics SDK once at application start and forwards custom events
 * with string parameters to it.
 */
package com.talterel.ring.function.controls;

import android.app.Application;
import android.content.Context;

import com.talterel.ring.BuildConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计
 */
public class ControlUmeng {

	/**
	 * Debug mode follows BuildConfig.DEBUG, so it is on only in debug builds.
	 */
	public static void onCreate(Application application) {
		MobclickAgent.setDebugMode(BuildConfig.DEBUG);
		// Pages are counted by StatisticsUtils, not per activity.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(application, MobclickAgent.EScenarioType.E_UM_NORMAL);
	}

	/**
	 * Passes the event and its parameter map straight to the SDK.
	 */
	public static void onEvent(Context context, String eventId, HashMap<String, String> param) {
		MobclickAgent.onEvent(context, eventId, param);
	}
}
