package com.galrovel.android.sdk.zplayad;

import android.app.Activity;

import com.galrovel.android.sdk.zplayad.web.helper.AdHelper;

/**
 * The SDK's settings: the app's key and channel, and the screen size and density that the banner
 * falls back to and reports.
 */
public final class SdkConfig {
    public static String appKey;
    public static String appChannel;
    public static int defaultWidth;
    public static int defaultHeight;
    public static float density;

    private SdkConfig() {
    }

    /**
     * Takes the app's key and channel and gives the device its uuid (kept in the SDK's preferences),
     * then reports whether the uuid is ready.
     */
    public static void init(Activity activity, String key, String channel, InitCallback callback) {
        appKey = key;
        appChannel = channel;
        callback.onResult(AdHelper.createUuid(activity));
    }
}
