package com.baidu.kirin;

import android.util.Log;

/**
 * Stand-in for the Baidu update agent, which no registry serves: logs the one call the app makes.
 */
public class StatUpdateAgent {
    public static void setTestMode() {
        Log.i("StatUpdateAgent", "setTestMode");
    }
}
