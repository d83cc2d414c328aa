/*
 * Runs a manual update check off the UI thread. It passes along the progress dialog the caller
 * already showed, so handleCheckResult can dismiss it when the check ends, whether the check
 * succeeds or fails.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.ProgressDialog;

class CheckWithProgressThread extends Thread {
    final UpdateManager manager;
    final Activity activity;
    final boolean showResult;
    final ProgressDialog dialog;

    CheckWithProgressThread(UpdateManager manager, Activity activity, boolean showResult, ProgressDialog dialog) {
        super();
        this.manager = manager;
        this.activity = activity;
        this.showResult = showResult;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        manager.handleCheckResult(activity, true, showResult, dialog);
    }
}
