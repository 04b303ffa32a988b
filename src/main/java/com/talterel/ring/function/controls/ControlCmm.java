/*
 * Routes the app's platform calls. SDK start-up, the session check and exit go to
 * InitCmmInterface, and CP and ring operations go to CpManager and RingManager. Three queries go
 * straight to the platform as XML POSTs through HttpCoreAsync: each wraps its elements with
 * Utils.buildRequsetXml, posts with the "ce" flag, and parses the reply into CmResult or
 * CmUserInfoResult before calling back on the main thread.
 */
package com.talterel.ring.function.controls;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cmsc.cmmusic.init.InitCmmInterface;
import com.talterel.library.cmmee.data.CmResult;
import com.talterel.library.cmmee.data.CmRingDownloadResult;
import com.talterel.library.cmmee.data.CmUserInfoResult;
import com.talterel.library.cmmee.managers.CpManager;
import com.talterel.library.cmmee.managers.RingManager;
import com.talterel.library.cmmee.utils.CmmCallBack;
import com.talterel.library.cmmee.utils.HttpCoreAsync;
import com.talterel.library.cmmee.utils.Utils;

/**
 * 魔百和: joins the app to the music SDK and the cmmee managers.
 */
public class ControlCmm {

	public static void appInit(Application application) {
		InitCmmInterface.initSDK(application);
	}

	/**
	 * Checks the SDK's session off the main thread, opening it again when it is gone, then runs
	 * Controlor.AfterInitCheck on the main thread.
	 */
	public static void initCheck(final Activity activity) {
		// A separate thread is used because the check and the re-init run synchronously. The
		// activity stays referenced until the thread ends.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!InitCmmInterface.initCheck(activity)) {
					InitCmmInterface.initSDK(activity);
				}
				// Returns to the main thread so AfterInitCheck can touch views. It runs whether or
				// not the re-init succeeded.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Controlor.AfterInitCheck(activity);
					}
				});
			}
		}).start();
	}

	public static void cpQuery(Context context, String serviceId, CmmCallBack<CmResult> callBack) {
		CpManager.cpQuery(context, serviceId, callBack);
	}

	/**
	 * 查用户是否已开通彩铃. This query, crbtQuerymonth and userQuery call back only when the platform
	 * replied; with no reply the flags they set stay as they are.
	 */
	public static void crbtOpenCheck(Context context, String msisdn, CmmCallBack<CmResult> callBack) {
		// Example: msisdn 123 becomes <MSISDN>123</MSISDN> inside the request element. The number
		// is inserted without escaping.
		platformQuery(context, "crbt/openCheck", "<MSISDN>" + msisdn + "</MSISDN>", callBack);
	}

	/**
	 * 该业务是否已订购彩铃包月
	 */
	public static void crbtQuerymonth(Context context, CmmCallBack<CmResult> callBack) {
		// Sends an empty request element.
		platformQuery(context, "crbt/queryMonth", "", callBack);
	}

	/**
	 * 查询用户信息
	 */
	public static void userQuery(Context context, final CmmCallBack<CmUserInfoResult> callBack) {
		new HttpCoreAsync().init(context, new HttpCoreAsync.HttpResultCallBack() {
			@Override
			public void resultCallBack(String result) {
				if (result != null) {
					// Only a non-null reply is passed on. An unreadable one still calls back, with
					// a null code, message and member level.
					callBack.cmmCallBack(CmUserInfoResult.xmlToObject(result));
				}
			}
		}).execute("user/query", Utils.buildRequsetXml(""), "ce");
	}

	/**
	 * Shared by the two CmResult queries. apiUrl is relative, so HttpCoreAsync joins it to
	 * BASE_URL.
	 */
	private static void platformQuery(Context context, String apiUrl, String params, final CmmCallBack<CmResult> callBack) {
		new HttpCoreAsync().init(context, new HttpCoreAsync.HttpResultCallBack() {
			@Override
			public void resultCallBack(String result) {
				if (result != null) {
					callBack.cmmCallBack(CmResult.xmlToObject(result));
				}
			}
		}).execute(apiUrl, Utils.buildRequsetXml(params), "ce");
	}

	public static void cpOpen(Context context, String serviceId, CmmCallBack<CmResult> callBack) {
		CpManager.cpOpen(context, serviceId, "0", callBack);
	}

	public static void cpRingDownlink(Context context, String serviceId, String musicId, CmmCallBack<CmRingDownloadResult> callBack) {
		CpManager.cpRingDownlink(context, serviceId, musicId, "0", callBack);
	}

	public static void ringDownlink(Context context, String musicId, CmmCallBack<CmRingDownloadResult> callBack) {
		RingManager.ringDownlink(context, musicId, "0", callBack);
	}

	public static void ringDownStatitist(Context context, String payId) {
		RingManager.statistic(context, payId);
	}

	public static void exitApp(Context context) {
		InitCmmInterface.exitApp(context);
	}
}
