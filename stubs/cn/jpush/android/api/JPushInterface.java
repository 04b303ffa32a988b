/*
 * Stand-in for the JPush push service (not served anywhere): it registers nothing and receives no
 * pushes; it only keeps the switches the app sets.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        if (debugMode) {
            Log.d("JPush", "stand-in initialised for " + context.getPackageName());
        }
    }
}
