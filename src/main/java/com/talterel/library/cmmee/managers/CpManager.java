/*
 * Static wrappers that start CP monthly-subscription and vibrate-ring operations and hand each
 * outcome to a CmmCallBack. Opening a subscription and fetching a ring download URL go through
 * CPManagerInterface, whose OrderResult is copied field by field into a CmResult or
 * CmRingDownloadResult. Cancelling and querying instead send an XML body from
 * Utils.buildRequsetXml to a relative API path through HttpCoreAsync and parse the reply with
 * CmResult.xmlToObject. Each method returns at once, so the outcome arrives only through the
 * callback, and a null callback drops it.
 */
package com.talterel.library.cmmee.managers;

import android.content.Context;

import com.cmsc.cmmusic.common.CMMusicCallback;
import com.cmsc.cmmusic.common.CPManagerInterface;
import com.cmsc.cmmusic.common.Logger;
import com.cmsc.cmmusic.common.data.OrderResult;
import com.talterel.library.cmmee.data.CmResult;
import com.talterel.library.cmmee.data.CmRingDownloadResult;
import com.talterel.library.cmmee.utils.CmmCallBack;
import com.talterel.library.cmmee.utils.HttpCoreAsync;
import com.talterel.library.cmmee.utils.Utils;

public class CpManager {

    /**
     * 包月
     */
    public static void cpOpen(Context mContext, String bizCode, String bizType, final CmmCallBack<CmResult> callBack) {
        // The third argument is a fresh millisecond timestamp string, so no two calls made in
        // different milliseconds pass the same value.
        CPManagerInterface.openCPMonth(mContext, bizCode, String.valueOf(System.currentTimeMillis()), new CMMusicCallback<OrderResult>() {
            @Override
            public void operationResult(OrderResult orderResult) {
                // With a null callback nothing below runs, not even the log line, so the order
                // result is never inspected.
                if (callBack != null) {
                    if (orderResult == null) {
                        callBack.cmmCallBack(cancelled(new CmResult()));
                        return;
                    }
                    Logger.d(CpManager.class.getName(), orderResult.toString());
                    CmResult cmResult = new CmResult();
                    cmResult.setResCode(orderResult.getResCode());
                    cmResult.setResMsg(orderResult.getResMsg());
                    // The SDK's order id is stored as payId, the field callers read it from, and
                    // the one that cancelled resets to an empty string.
                    cmResult.setPayId(orderResult.getOrderId());
                    callBack.cmmCallBack(cmResult);
                }
            }
        });
    }

    /**
     * 退订
     */
    public static void cpCancel(Context mContext, String bizCode, final CmmCallBack<CmResult> callBack) {
        String apiUrl = "cp/cancel";
        // bizCode is placed as-is between serviceId tags, and the wrapped fragment becomes the
        // request body passed to execute below.
        String paramsXml = Utils.buildRequsetXml("<serviceId>" + bizCode + "</serviceId>");
        new HttpCoreAsync().init(mContext, new HttpCoreAsync.HttpResultCallBack() {

            @Override
            public void resultCallBack(String result) {
                if (callBack != null) {
                    // The raw reply string is parsed as-is, so an empty or failed reply is
                    // represented however CmResult.xmlToObject represents it.
                    CmResult cmResult = CmResult.xmlToObject(result);
                    callBack.cmmCallBack(cmResult);
                }
            }
        }).execute(apiUrl, paramsXml, "ce");
    }

    /**
     * 查询
     */
    public static void cpQuery(Context mContext, String bizCode, final CmmCallBack<CmResult> callBack) {
        // The request has the same shape as in cpCancel and differs only in the API path.
        String apiUrl = "cp/query";
        String paramsXml = Utils.buildRequsetXml("<serviceId>" + bizCode + "</serviceId>");
        new HttpCoreAsync().init(mContext, new HttpCoreAsync.HttpResultCallBack() {

            @Override
            public void resultCallBack(String result) {
                if (callBack != null) {
                    CmResult cmResult = CmResult.xmlToObject(result);
                    callBack.cmmCallBack(cmResult);
                }
            }
        }).execute(apiUrl, paramsXml, "ce");
    }

    /**
     * 振铃下载
     */
    public static void cpRingDownlink(Context mContext, String bizCode, String mediaCode, String bizType, final CmmCallBack<CmRingDownloadResult> callBack) {
        // The fourth argument is always the fixed string "0".
        CPManagerInterface.queryCPVibrateRingDownloadUrl(mContext, bizCode, mediaCode, "0", new CMMusicCallback<OrderResult>() {
            @Override
            public void operationResult(OrderResult orderResult) {
                if (callBack != null) {
                    if (orderResult == null) {
                        callBack.cmmCallBack(cancelled(new CmRingDownloadResult()));
                        return;
                    }
                    Logger.d(CpManager.class.getName(), orderResult.toString());
                    CmRingDownloadResult cmRingDownloadResult = new CmRingDownloadResult();
                    cmRingDownloadResult.setResMsg(orderResult.getResMsg());
                    cmRingDownloadResult.setResCode(orderResult.getResCode());
                    // The download URL is copied whatever resCode is, whereas
                    // RingManager.ringDownlink copies it only when resCode equals "000000".
                    cmRingDownloadResult.setDownUrl(orderResult.getDownUrl());
                    cmRingDownloadResult.setPayId(orderResult.getOrderId());
                    callBack.cmmCallBack(cmRingDownloadResult);
                }
            }
        });
    }

    /** A null reply is a user cancel, reported with code "-1" as RingManager.ringDownlink does. */
    private static <T extends CmResult> T cancelled(T result) {
        // The bound T extends CmResult lets one helper fill either result type and return the
        // caller's own instance, so cpRingDownlink still gets a CmRingDownloadResult back.
        result.setResCode("-1");
        result.setResMsg("用户取消");
        result.setPayId("");
        return result;
    }
}
