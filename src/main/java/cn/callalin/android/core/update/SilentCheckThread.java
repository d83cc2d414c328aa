/*
 * Runs an automatic update check on a background thread. No progress dialog is passed, and because
 * manual is false, handleCheckResult shows no toast for an empty result or an error.
 */
package cn.callalin.android.core.update;

import android.app.Activity;

class SilentCheckThread extends Thread {
    final UpdateManager manager;
    final Activity activity;
    final boolean showResult;

    SilentCheckThread(UpdateManager manager, Activity activity, boolean showResult) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.showResult = showResult;
    }

    @Override
    public void run() {
        manager.handleCheckResult(activity, false, showResult, null);
    }
}
