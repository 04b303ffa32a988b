/*
 * Reports page views by name; a page's span runs from onPageStart to the onPageEnd call with the
 * same name.
 */
package com.talterel.ring.utils;

import com.umeng.analytics.MobclickAgent;

/**
 * 页面埋点
 */
public class StatisticsUtils {

	public static void onPageStart(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void onPageEnd(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}
}
