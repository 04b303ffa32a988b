/*
 * Keeps one instance, whose Gson is created by init. get and post wrap the call in a GsonRequest
 * and add it to RequestManager's queue, so RequestManager.init must have run first. Volley parses
 * each reply on its worker thread and hands the parsed object to the listener on the main thread.
 * Before init, gson is null, so every reply ends up as a ParseError.
 */
package com.talterel.library.music.http.volley;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import java.util.Map;

/**
 * Sends the JSON requests of the mutual classes through the Volley queue of RequestManager and
 * turns each reply into the mutual class with Gson.
 */
public class JsonMutualManager {

    private static JsonMutualManager instance;
    private Gson gson;

    public static synchronized JsonMutualManager getInstance() {
        if (instance == null) {
            instance = new JsonMutualManager();
        }
        return instance;
    }

    public void init(Context context) {
        gson = new Gson();
    }

    public <T> void get(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        RequestManager.getRequestQueue().add(new GsonRequest<T>(Request.Method.GET, url, null, clazz, listener, errorListener));
    }

    public <T> void post(String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // The map becomes the form-encoded body. A null or empty map sends no body.
        RequestManager.getRequestQueue().add(new GsonRequest<T>(Request.Method.POST, url, params, clazz, listener, errorListener));
    }

    /**
     * A non-static inner class, so parsing can reach the manager's gson.
     */
    private class GsonRequest<T> extends Request<T> {
        private final Map<String, String> params;
        private final Class<T> clazz;
        private final Response.Listener<T> listener;

        GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
            super(method, url, errorListener);
            this.params = params;
            this.clazz = clazz;
            this.listener = listener;
            // With caching off, every request goes to the network.
            setShouldCache(false);
        }

        @Override
        protected Map<String, String> getParams() {
            return params;
        }

        @Override
        protected Response<T> parseNetworkResponse(NetworkResponse response) {
            try {
                // Uses the charset named in the Content-Type header, and UTF-8 when none is named.
                String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // An empty body makes Gson return null, which reaches the listener as a null
                // response. Malformed JSON, an unknown charset or a null gson are caught and go to
                // the error listener as a ParseError.
                return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(T response) {
            // listener must be non-null. It runs on the thread Volley delivers responses on.
            listener.onResponse(response);
        }
    }
}
