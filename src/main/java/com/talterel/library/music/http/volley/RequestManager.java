/*
 * Creates the shared Volley queue in init and hands it out. getRequestQueue returns null until
 * init has run, and a second init replaces the queue held here.
 */
package com.talterel.library.music.http.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the one Volley request queue of the application.
 */
public class RequestManager {

    private static RequestQueue mRequestQueue;

    public static void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }

    public static RequestQueue getRequestQueue() {
        return mRequestQueue;
    }
}
