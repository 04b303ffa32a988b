/*
 * Stand-in for the operator's music SDK (not served anywhere): the phone's subscriber id.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetAppInfo {
    public static String getIMSI(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
    }
}
