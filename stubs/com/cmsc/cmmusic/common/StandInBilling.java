/*
 * Stand-in for the billing of the operator's music SDK (not served anywhere); no payment is made.
 * Every purchase answers unpaid while standin.StandInServer is unpaid, as it always is outside the
 * tests; once a test's own code sets it paid, a purchase answers "000000" with a new order id and
 * a download URL built from the music id. Replies reach the callback on the main thread, as the
 * SDK's do.
 */
package com.cmsc.cmmusic.common;

import android.os.Handler;
import android.os.Looper;

import com.cmsc.cmmusic.common.data.OrderResult;

import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

final class StandInBilling {
    private static final AtomicInteger orders = new AtomicInteger();

    static OrderResult order(String unpaidCode, String musicId) {
        OrderResult result = new OrderResult();
        if (!StandInServer.isPaid()) {
            result.setResCode(unpaidCode);
            result.setResMsg("未支付");
            return result;
        }
        result.setResCode("000000");
        result.setResMsg("成功");
        result.setOrderId("ORDER" + orders.incrementAndGet());
        if (musicId != null) {
            result.setDownUrl(StandInServer.PLATFORM_URL + "ring/" + musicId + ".mp3");
        }
        return result;
    }

    static void answer(final CMMusicCallback<OrderResult> callback, final OrderResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.operationResult(result);
            }
        });
    }
}
