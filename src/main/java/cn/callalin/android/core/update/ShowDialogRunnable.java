/*
 * Carries the arguments of an update prompt from a check thread.
 * UpdateManager.showUpdateOnUiThread hands it to AppContext.runOnUiThread, where run builds the
 * alert from the parsed UpdateInfo.
 */
package cn.callalin.android.core.update;

import android.app.Activity;

/**
 * Posted to the UI thread.
 */
class ShowDialogRunnable implements Runnable {
    final UpdateManager manager;
    final Activity activity;
    final UpdateInfo info;
    final boolean manual;

    ShowDialogRunnable(UpdateManager manager, Activity activity, UpdateInfo info, boolean manual) {
        this.manager = manager;
        this.activity = activity;
        this.info = info;
        this.manual = manual;
    }

    @Override
    public void run() {
        manager.showAlertUpdateDialog(activity, info, manual);
    }
}
