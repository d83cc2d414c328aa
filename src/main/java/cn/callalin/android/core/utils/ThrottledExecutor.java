/*
 * Runs a task on a background executor only when no earlier run of this instance is still going
 * and at least the interval has passed since the last run. The last start time is stored in the
 * given preferences under "lastRun", so the interval holds across restarts. The running flag is
 * held in memory only.
 */
package cn.callalin.android.core.utils;

import android.content.SharedPreferences;

import cn.callalin.android.core.config.AppContext;

/**
 * 节流执行：在后台运行任务，但距上次运行不足间隔、或上次还未结束时，不再运行。上次运行的时间保存在偏好设置中。
 */
public class ThrottledExecutor {
    private final SharedPreferences prefs;
    private final long intervalMs;
    private final TimeSource timeSource;
    private boolean running;

    ThrottledExecutor(SharedPreferences prefs, long intervalMs, TimeSource timeSource) {
        this.prefs = prefs;
        this.intervalMs = intervalMs;
        this.timeSource = timeSource;
    }

    public synchronized void execute(final Runnable task) {
        long now = timeSource.getTimeMillis();
        long last = prefs.getLong("lastRun", 0L);
        // If the clock is earlier than the stored time (now < last), the interval check is skipped
        // and the task runs.
        if (running || (now >= last && now - last < intervalMs)) {
            return;
        }
        running = true;
        // The time is saved before the task starts, so a task that throws still counts as a run.
        prefs.edit().putLong("lastRun", now).apply();
        AppContext.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    // Runs in finally so that a task that throws still clears the running flag.
                    finished();
                }
            }
        });
    }

    private synchronized void finished() {
        running = false;
    }
}
