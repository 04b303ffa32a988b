/*
 * Stand-in for the operator's music SDK (not served anywhere): its debug log.
 */
package com.cmsc.cmmusic.common;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
