package com.galrovel.android.sdk.zplayad.web.tracker;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's own event report ("show", "click" of an ad type). Its collecting server is not known
 * here, so the report goes to the log.
 */
public final class EventTracker {
    private EventTracker() {
    }

    public static void report(Context context, String event, String adType) {
        Log.i("zplayad", "event " + event + " " + adType);
    }
}
