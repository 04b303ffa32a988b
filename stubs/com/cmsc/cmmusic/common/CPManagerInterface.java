/*
 * Stand-in for the operator's music SDK (not served anywhere): CP monthly membership and the zone
 * ring download link, through StandInBilling (unpaid unless a test set it paid). With no service
 * or music to buy the purchase never starts and the reply is null, as when a user cancels it.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.text.TextUtils;

import com.cmsc.cmmusic.common.data.OrderResult;

import standin.StandInServer;

public class CPManagerInterface {

    public static void openCPMonth(Context context, String serviceId, String tradeId, CMMusicCallback<OrderResult> callback) {
        OrderResult result = TextUtils.isEmpty(serviceId) ? null : StandInBilling.order("3003", null);
        if (result != null && "000000".equals(result.getResCode())) {
            StandInServer.subscribe(serviceId);
        }
        StandInBilling.answer(callback, result);
    }

    public static void queryCPVibrateRingDownloadUrl(Context context, String serviceId, String musicId, String codeRate, CMMusicCallback<OrderResult> callback) {
        StandInBilling.answer(callback, TextUtils.isEmpty(musicId) ? null : StandInBilling.order("302003", musicId));
    }
}
