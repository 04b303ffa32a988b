/*
 * Static lifecycle hooks for the application and main activity that start libraries and fire
 * remote queries whose callbacks write results into GlobalEntity and ConstantsUtils.
 * ApplicationOnCreate initialises logging, ControlCmm, analytics, push, request queues, user data,
 * metadata, media scanning, image caching and device state in sequence. MainActivityOnCreate
 * checks for updates, runs ControlCmm.initCheck and, for a logged-in user, refreshes blacklist,
 * status and user info; AfterInitCheck issues up to five asynchronous queries. Each callback sets
 * its own flags independently, so readers of GlobalEntity may see defaults until the matching
 * callback has run.
 */
package com.talterel.ring.function.controls;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.talterel.library.cmmee.data.CmResult;
import com.talterel.library.cmmee.data.CmUserInfoResult;
import com.talterel.library.cmmee.utils.CmmCallBack;
import com.talterel.library.music.http.volley.JsonMutualManager;
import com.talterel.library.music.http.volley.RequestManager;
import com.talterel.library.music.http.volley.images.ImageCacheManager;
import com.talterel.library.music.tools.LogShow;
import com.talterel.library.music.tools.MetaDataUtils;
import com.talterel.ring.entity.DeviceStateUtils;
import com.talterel.ring.entity.GlobalEntity;
import com.talterel.ring.event.BaseEvent;
import com.talterel.ring.function.update.UpdateManager;
import com.talterel.ring.mutual.LoginMutual;
import com.talterel.ring.mutual.entity.LoginInfoEntity;
import com.talterel.ring.user.UserOfferUtils;
import com.talterel.ring.utils.ConstantsUtils;
import com.talterel.ring.utils.MediaScannerUtils;
import com.talterel.ring.utils.SharedPreferencesUtils;
import com.talterel.ring.utils.Utils;

import de.greenrobot.event.EventBus;

public class Controlor {
	/**
	 * =============================================================
	 * ============== Activity
	 * =============================================================
	 */
	/**
	 * 输入参数为Activity
	 * 
	 * OnCreate有后台处理需要显示到界面
	 * 
	 * @param activity
	 */
	public static void MainActivityOnCreate(Activity activity) {
		// 自动更新
		UpdateManager.checkUpdate(activity);
		// 初始化检测
		ControlCmm.initCheck(activity);
		// 连续播放
		SharedPreferencesUtils.continuousPlay(activity);	
		// Everything in this block needs a logged-in user, because it reads the stored user info.
		if(UserOfferUtils.getInstance().isLogin()){
		// 更新黑名单标识与用户状态，并重新登录刷新用户信息
		Utils.BlackListRequest();
		Utils.UserStatusRequest();
		LoginInfoEntity info = UserOfferUtils.getInstance().getUserInfo();
		// Logs in again with the stored phone number; only a successful response replaces the
		// cached user info, and a failure is only logged, leaving the old info in place.
		LoginMutual.mutual(info.phone, "123456", new Response.Listener<LoginMutual>() {
			@Override
			public void onResponse(LoginMutual response) {
				if (response.Success) {
					UserOfferUtils.getInstance().updateUserInfo(response.Obj);
		LogShow.e("--------->>","——————===——————-------LoginMutual:成功");
				}	
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LogShow.e("--------->>","——————===——————-------LoginMutual:失败");
			}});
		  }
	}

	public static void AfterInitCheck(Activity activity) {
		// Offline, no query is sent, so every GlobalEntity value keeps its current state; on a
		// first run crbtOpenCheck stays "-1".
		if (!Utils.isNetworkConnected(activity)) {
			return;
		}
		//cp包月
		String serviceId = Utils.getMetaValue(activity, "miguopen_code");
		// cpQuery becomes true only for result code "000000"; a null code leaves the flag as it
		// was instead of clearing it.
		ControlCmm.cpQuery(activity, serviceId, new CmmCallBack<CmResult>() {
			@Override
			public void cmmCallBack(CmResult callbackObj) {
				LogShow.e("--------->>","——————===——————cpQuery:"+callbackObj.getResCode());
				LogShow.e("--------->>","——————===——————cpQuery:"+callbackObj.getResMsg());
				if (callbackObj.getResCode() != null){
					if (callbackObj.getResCode().equals("000000")) 
					{
						GlobalEntity.cpQuery = true;	
					}
					else
					{
						GlobalEntity.cpQuery =false;
					}	
				}
			}
		});
		 //第二个cp业务，仅在配置了miguopen_code1时查询
		 String serviceId1 =Utils.getMetaValue(activity, "miguopen_code1");
		 // This query runs only when miguopen_code1 is present in the manifest metadata; otherwise
		 // cpQuery1 keeps its current value.
		 if(!TextUtils.isEmpty(serviceId1))
		 {
		 ControlCmm.cpQuery(activity, serviceId1, new CmmCallBack<CmResult>() {
			 @Override
			 public void cmmCallBack(CmResult callbackObj) {
			LogShow.e("--------->>","——————===——————cpQuery:"+callbackObj.getResCode());
			LogShow.e("--------->>","——————===——————cpQuery:"+callbackObj.getResMsg());
			if (callbackObj.getResCode() != null){
				if (callbackObj.getResCode().equals("000000")) 
				{
					GlobalEntity.cpQuery1 = true;		 
				}
				else
				{
	             GlobalEntity.cpQuery1 =false;
				}
			} 
			 }
		 });   
		 }
		 //查用户是否已开通彩铃
		 ControlCmm.crbtOpenCheck(activity,"", new CmmCallBack<CmResult>() {
			 @Override
			 public void cmmCallBack(CmResult callbackObj) {		 
			// For any non-null code the raw code is kept in crbtOpenCheck and REQUEST_CRBT mirrors
			// the boolean as "1" or "0"; a null code changes none of the three.
			if (callbackObj.getResCode() != null){
				if (callbackObj.getResCode().equals("000000")) 
				{
					ConstantsUtils.REQUEST_CRBT = "1";
					GlobalEntity.isCrbtOpenCheck = true;	
				}
				else
				{
					ConstantsUtils.REQUEST_CRBT = "0";
					GlobalEntity.isCrbtOpenCheck = false;
				}
				GlobalEntity.crbtOpenCheck = callbackObj.getResCode();
			    LogShow.e("--------->>","——————===——————crbtOpenCheck:"+callbackObj.getResCode());
			    LogShow.e("--------->>","——————===——————crbtOpenCheck:"+callbackObj.getResMsg());
			} 
			 }
		 });
		 //查询用户信息
		 ControlCmm.userQuery(activity, new CmmCallBack<CmUserInfoResult>() {
			@Override
			public void cmmCallBack(CmUserInfoResult callbackObj) {
				 // The constant-first equals tolerates a null code, which takes the else branch;
				 // userLevel and USER_LEVEL change only on "000000", while userQuery records the
				 // code either way.
				 if ("000000".equals(callbackObj.getResCode())) {
					 GlobalEntity.userLevel = callbackObj.getUserInfo()
								.getMemLevel();
					 ConstantsUtils.USER_LEVEL = callbackObj.getUserInfo().getMemLevel() ;
                       GlobalEntity.userQuery = callbackObj.getResCode();
                 LogShow.e("--------->>","——————===——————userQuery:"+callbackObj.getResCode());
                 LogShow.e("--------->>","——————===——————userQuery:"+callbackObj.getResMsg());
                LogShow.e("--------->>","——————===——————userQuery:"+GlobalEntity.userLevel);
				 }else{
					 GlobalEntity.userQuery = callbackObj.getResCode();
                 LogShow.e("--------->>","——————===——————userQuery:"+callbackObj.getResCode());
                 LogShow.e("--------->>","——————===——————userQuery:"+callbackObj.getResMsg());
				 }
			}
		 });
		 //该业务是否已订购彩铃
		 ControlCmm.crbtQuerymonth(activity, new CmmCallBack<CmResult>() {
			 @Override
			 public void cmmCallBack(CmResult callbackObj) {	 
		 LogShow.e("--------->>","——————===——————crbtQuerymonth:"+callbackObj.getResCode());
			// "000000" sets the flag, posts BaseEvent("14") on the default EventBus, and for a
			// logged-in user requests the ring download count; any other code, null included,
			// clears the flag.
			if ("000000".equals(callbackObj.getResCode())) {
				GlobalEntity.crbtQuerymonth = true;
				EventBus.getDefault().post(new BaseEvent("14"));
				if(UserOfferUtils.getInstance().isLogin()){
			LogShow.e("--------->>","——————===——————-------RingDownCountRequest()");
	        Utils.RingDownCountRequest();
				}
			}
			else{
				GlobalEntity.crbtQuerymonth = false;
			}
			 }
		 });
	}
	
	/**
	 * OnDestory有后台处理需要显示到界面
	 * @param activity
	 */
	public static void MainActivityOnDestory(Activity activity) {
        ControlCmm.exitApp(activity);
        
	}

	/**
	 * =============================================================
	 * ============== Application
	 * =============================================================
	 */
	public static void ApplicationOnCreate(Application application) {
		// 初始化LOG日志输出设置
		LogShow.initDebug(application);
		// 魔百和初始化
		ControlCmm.appInit(application);
		//初始化友盟
		ControlUmeng.onCreate(application);
		//JPush 注册
		JPushInterface.setDebugMode(true);
		// setDebugMode(true) is called before init and applies in every build.
		JPushInterface.init(application);
		// 初始网络消息队列
		RequestManager.init(application);
		JsonMutualManager.getInstance().init(application);
		//初始化用户相关信息
		UserOfferUtils.initInstance(application);
		// 共享参数初始化
		MetaDataUtils.getInstance().init(application);
		// 扫描音乐并保存本地数据库
		MediaScannerUtils.getInstance().init(application);
		// 网络图片缓存
		ImageCacheManager.getInstance().init(application, "", 1024 * 1024 * 5, Bitmap.CompressFormat.JPEG, 100);
		//初始化默认情景模式
		DeviceStateUtils.getInstance().initState(application);
	}

	public static void ApplicationOnDestory(Application application) {
	}
}
