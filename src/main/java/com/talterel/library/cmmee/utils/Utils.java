/*
 * Helpers for platform requests: the XML request wrapper and the device id.
 */
package com.talterel.library.cmmee.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

    /**
     * Wraps the request elements in the platform's request document.
     */
    public static String buildRequsetXml(String params) {
        // params is inserted as it is, so it must already be well-formed elements. An empty string
        // gives an empty request element.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>" + params + "</request>";
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reading the device id needs the phone-state permission.
        return tm.getDeviceId();
    }
}
