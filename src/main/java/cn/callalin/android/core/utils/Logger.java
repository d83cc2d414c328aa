/*
 * Static level filter in front of android.util.Log. Each method prints only when the configured
 * level is at or below its own level, and all callers share that one level.
 */
package cn.callalin.android.core.utils;

import android.util.Log;

/**
 * 日志：低于当前级别（android.util.Log的级别，默认DEBUG）的不输出。
 */
public class Logger {
    /**
     * After setLogLevel(Log.WARN), warn and error still print while verbose, debug and info are
     * dropped; a level above Log.ERROR silences everything.
     */
    private static int logLevel = Log.DEBUG;

    public static int getLogLevel() {
        return logLevel;
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void verbose(String tag, String msg) {
        if (logLevel <= Log.VERBOSE) {
            // String.valueOf prints a null message as "null".
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        error(tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), t);
        }
    }
}
