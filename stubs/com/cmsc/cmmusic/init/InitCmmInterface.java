/*
 * Stand-in for the operator's music SDK (not served anywhere): its session, opened by initSDK and
 * ended by exitApp.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;

public class InitCmmInterface {
    private static boolean initialized;

    public static void initSDK(Context context) {
        initialized = true;
    }

    public static boolean initCheck(Context context) {
        return initialized;
    }

    public static void exitApp(Context context) {
        initialized = false;
    }
}
