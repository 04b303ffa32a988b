/*
 * Stand-in for the operator's music SDK (not served anywhere): CP monthly membership and the zone
 * ring download link, through StandInBilling (unpaid unless a test set it paid).
 */
package com.cmsc.cmmusic.common;

import android.content.Context;

import com.cmsc.cmmusic.common.data.OrderResult;

import standin.StandInServer;

public class CPManagerInterface {

    public static void openCPMonth(Context context, String serviceId, String tradeId, CMMusicCallback<OrderResult> callback) {
        OrderResult result = StandInBilling.order("3003", null);
        if ("000000".equals(result.getResCode())) {
            StandInServer.subscribe(serviceId);
        }
        StandInBilling.answer(callback, result);
    }

    public static void queryCPVibrateRingDownloadUrl(Context context, String serviceId, String musicId, String codeRate, CMMusicCallback<OrderResult> callback) {
        StandInBilling.answer(callback, StandInBilling.order("302003", musicId));
    }
}
