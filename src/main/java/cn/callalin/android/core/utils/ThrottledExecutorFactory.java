package cn.callalin.android.core.utils;

import android.content.Context;

public class ThrottledExecutorFactory {

    /**
     * An executor that runs at most once an interval; name is the preferences file of its last run.
     */
    public static ThrottledExecutor create(Context context, String name, long intervalMs) {
        return new ThrottledExecutor(context.getSharedPreferences(name, Context.MODE_PRIVATE), intervalMs,
                SystemTimeSource.INSTANCE);
    }
}
