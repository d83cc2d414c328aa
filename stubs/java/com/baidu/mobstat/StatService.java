package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu mobile statistics SDK, which no registry serves: the members that the app
 * calls, each logging what it is given. Nothing is sent anywhere.
 */
public class StatService {
    public static final int EXCEPTION_LOG = 1;
    private static final String TAG = "StatService";

    public static void onEvent(Context context, String id, String label) {
        Log.i(TAG, "onEvent " + id + " " + label);
    }

    public static void onEventDuration(Context context, String id, String label, long duration) {
        Log.i(TAG, "onEventDuration " + id + " " + label + " " + duration);
    }

    public static void onPageStart(Context context, String pageName) {
        Log.i(TAG, "onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        Log.i(TAG, "onPageEnd " + pageName);
    }

    public static void setSessionTimeOut(int seconds) {
        Log.i(TAG, "setSessionTimeOut " + seconds);
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean onlyWifi) {
        Log.i(TAG, "setSendLogStrategy " + strategy + " " + interval + " " + onlyWifi);
    }

    public static void setAppChannel(Context context, String channel, boolean save) {
        Log.i(TAG, "setAppChannel " + channel + " " + save);
    }

    public static void setOn(Context context, int flags) {
        Log.i(TAG, "setOn " + flags);
    }

    public static void setDebugOn(boolean on) {
        Log.i(TAG, "setDebugOn " + on);
    }
}
