package com.galrovel.android.sdk.zplayad.http;

/**
 * The answer of an {@link HttpRequestTask}, on the main thread: the body, or null and the error.
 */
public interface ResultCallback {
    void onResponse(String body, String error);
}
