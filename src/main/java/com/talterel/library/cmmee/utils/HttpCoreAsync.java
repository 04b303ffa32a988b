/*
 * Runs a POST on the AsyncTask worker thread and passes the text of a 200 reply to the callback
 * set by init. Any other status, or an I/O error, delivers null. init must come before execute,
 * otherwise there is no callback and the reply is dropped.
 */
package com.talterel.library.cmmee.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.talterel.library.music.tools.LogShow;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one request off the main thread: execute(url, body) sends the body as a form, execute(url,
 * body, "ce") as XML. A relative url is joined to the music platform's address. The reply text,
 * or null when there is none, goes to the callback on the main thread.
 */
public class HttpCoreAsync extends AsyncTask<String, Void, String> {

    public static final String BASE_URL = "http://203.0.113.20:8090/platform/";

    public interface HttpResultCallBack {
        void resultCallBack(String result);
    }

    private HttpResultCallBack callBack;

    /**
     * The context is not stored. The method returns this so the call chains straight into execute.
     */
    public HttpCoreAsync init(Context context, HttpResultCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    protected String doInBackground(String... params) {
        // Example: "user/query" becomes BASE_URL followed by "user/query". Any url starting with
        // "http", https included, is used as it is.
        String url = params[0].startsWith("http") ? params[0] : BASE_URL + params[0];
        // execute needs at least the url and the body. Only a third argument exactly equal to "ce"
        // switches to XML; any other value, or no third argument, sends a form.
        boolean xml = params.length > 2 && "ce".equals(params[2]);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most ten seconds. A timeout is an IOException,
            // so it ends in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", xml ? "text/xml; charset=UTF-8" : "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(params[1].getBytes("UTF-8"));
            out.close();
            // Any status but 200, including other 2xx codes, returns null without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The whole body is collected as bytes in 4 KB chunks and decoded once, so a UTF-8
            // character split across two chunks still decodes correctly.
            for (int n; (n = in.read(buffer)) != -1;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            LogShow.e(HttpCoreAsync.class.getName(), url + " " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callBack != null) {
            callBack.resultCallBack(result);
        }
    }
}
