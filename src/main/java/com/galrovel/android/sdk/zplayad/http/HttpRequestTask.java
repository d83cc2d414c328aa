/*
 * addParam builds a URL-encoded query that request appends to the url. request then fetches the
 * body on a new thread and posts the body or the error text back through a main-looper handler.
 * Each request call starts its own thread, and the query keeps growing across addParam calls.
 */
package com.galrovel.android.sdk.zplayad.http;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A GET request to the ad server with the added parameters in the query, made on its own thread; the
 * callback hears the answer's text on the main thread (null when the server can't be reached or
 * answers other than 2xx).
 */
public class HttpRequestTask {
    private final String url;
    private final Handler handler;
    private final StringBuilder query = new StringBuilder();

    public HttpRequestTask(String url, Context context) {
        this.url = url;
        // Bound to the main looper, so the callback runs on the UI thread whichever thread made
        // the task.
        this.handler = new Handler(context.getMainLooper());
    }

    public void addParam(String name, String value) {
        // Adds "&" only between pairs; e.g. ("a","1") then ("b","x y") gives "a=1&b=x+y".
        query.append(query.length() == 0 ? "" : "&").append(encode(name)).append('=').append(encode(value));
    }

    public void request(final ResultCallback callback) {
        new Thread("zplayad-http") {
            @Override
            public void run() {
                String body = null;
                String error = null;
                try {
                    // Uses "&" when the url already has a "?"; e.g. "/p?x=1" with "a=1" becomes
                    // "/p?x=1&a=1", and with no params a bare "?" is still added.
                    body = get(url + (url.indexOf('?') < 0 ? "?" : "&") + query);
                } catch (IOException e) {
                    // Only IOException is caught; the error text is the exception's toString.
                    error = String.valueOf(e);
                }
                final String answer = body;
                final String failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(answer, failure);
                    }
                });
            }
        }.start();
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            int code = connection.getResponseCode();
            // Integer division keeps the hundreds digit, so 200 through 299 pass, while e.g. 304
            // or 404 throw.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + address);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decodes the whole body as UTF-8 whatever charset the response declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // A null value becomes an empty string, so addParam("k", null) adds "k=".
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
