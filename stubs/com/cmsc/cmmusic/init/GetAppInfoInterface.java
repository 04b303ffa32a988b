/*
 * Stand-in for the operator's music SDK (not served anywhere): the app's extension code, which the
 * SDK reads from its own configuration; the stand-in has one fixed code.
 */
package com.cmsc.cmmusic.init;

import android.content.Context;

public class GetAppInfoInterface {
    public static final String EXCODE = "000000";

    public static String getexCode(Context context) {
        return EXCODE;
    }
}
