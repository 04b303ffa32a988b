/*
 * Stand-in for the operator's music SDK (not served anywhere): the general ring download link,
 * through StandInBilling (unpaid unless a test set it paid). With no music to buy the purchase
 * never starts and the reply is null, as when a user cancels the SDK's purchase.
 */
package com.cmsc.cmmusic.common;

import android.content.Context;
import android.text.TextUtils;

import com.cmsc.cmmusic.common.data.OrderResult;

public class VibrateRingManagerInterface {

    public static void queryVibrateRingDownloadUrl(Context context, String musicId, CMMusicCallback<OrderResult> callback) {
        StandInBilling.answer(callback, TextUtils.isEmpty(musicId) ? null : StandInBilling.order("302003", musicId));
    }
}
