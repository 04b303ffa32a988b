/*
 * Requests a vibrate-ring download URL for a media code through VibrateRingManagerInterface and
 * reports a CmRingDownloadResult to the callback, and separately sends a statistics report keyed
 * by a pay id. A null OrderResult yields the "-1" cancel result. Any other result is logged and
 * copied, and the download URL is copied only when the result code equals "000000". statistic
 * builds a query string from device identifiers and the pay id and hands it to HttpCoreAsync
 * without a result callback.
 */
package com.talterel.library.cmmee.managers;

import android.content.Context;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.Logger;
import com.cmsc.cmmusic.common.VibrateRingManagerInterface;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.cmsc.cmmusic.init.GetAppInfo;
import com.cmsc.cmmusic.init.GetAppInfoInterface;
import com.talterel.library.cmmee.data.CmRingDownloadResult;
import com.talterel.library.cmmee.utils.CmmCallBack;
import com.talterel.library.cmmee.utils.HttpCoreAsync;
import com.talterel.library.cmmee.utils.Utils;

public class RingManager {

    /**
     * 振铃下载
     */
    public static void ringDownlink(Context mContext, String mediaCode, String bizType, final CmmCallBack<CmRingDownloadResult> callBack) {
        VibrateRingManagerInterface.queryVibrateRingDownloadUrl(mContext, mediaCode, new CMMusicCallback<OrderResult>() {
            @Override
            public void operationResult(OrderResult orderResult) {
                // Here the null check comes before the callback check, so unlike CpManager a
                // non-null result is logged even when callBack is null.
                if (orderResult == null) {
                    if (callBack != null) {
                        CmRingDownloadResult cmResult = new CmRingDownloadResult();
                        cmResult.setResCode("-1");
                        cmResult.setResMsg("用户取消");
                        cmResult.setPayId("");
                        callBack.cmmCallBack(cmResult);
                    }
                } else {
                    Logger.d(RingManager.class.getName(), orderResult.toString());
                    // Only this exact code carries downUrl, so callers should test resCode before
                    // reading the URL.
                    if (orderResult.getResCode().equals("000000")) {
                        if (callBack != null) {
                            CmRingDownloadResult ringResult = new CmRingDownloadResult();
                            ringResult.setResCode(orderResult.getResCode());
                            ringResult.setResMsg(orderResult.getResMsg());
                            ringResult.setDownUrl(orderResult.getDownUrl());
                            ringResult.setPayId(orderResult.getOrderId());
                            callBack.cmmCallBack(ringResult);
                        }
                    } else {
                        // For any other code, such as "000001", downUrl stays unset and only code,
                        // message and order id are passed on.
                        if (callBack != null) {
                            CmRingDownloadResult ringResult = new CmRingDownloadResult();
                            ringResult.setResCode(orderResult.getResCode());
                            ringResult.setResMsg(orderResult.getResMsg());
                            ringResult.setPayId(orderResult.getOrderId());
                            callBack.cmmCallBack(ringResult);
                        }
                    }
                }
            }
        });
    }

    private static void ringDownlink(Context mContext, String cpid, String aid, String area, String spid, final CmmCallBack<CmRingDownloadResult> callBack) {

    }

    public static void statistic(Context mContext, String payId) {
        String apiUrl = "http://203.0.113.126:8088/tone/ringAdd";
        // The values are joined with & and no URL encoding, so each must already be safe to place
        // in a query string.
        String params = "imsi=" + GetAppInfo.getIMSI(mContext) + "&imei=" + Utils.getIMEI(mContext) + "&excode=" + GetAppInfoInterface.getexCode(mContext) + "&payId=" + payId;
        // Passing null as the result callback means the reply is never delivered to anyone from
        // here, and no third execute argument is given, unlike the CpManager calls.
        new HttpCoreAsync().init(mContext, null).execute(apiUrl, params);
    }
}
