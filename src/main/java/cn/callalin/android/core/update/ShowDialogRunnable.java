package cn.callalin.android.core.update;

import android.app.Activity;

/**
 * Posted to the UI thread. forceDialog is passed on as showAlertUpdateDialog's manual flag.
 */
class ShowDialogRunnable implements Runnable {
    final UpdateManager manager;
    final Activity activity;
    final UpdateInfo info;
    final boolean forceDialog;

    ShowDialogRunnable(UpdateManager manager, Activity activity, UpdateInfo info, boolean forceDialog) {
        this.manager = manager;
        this.activity = activity;
        this.info = info;
        this.forceDialog = forceDialog;
    }

    @Override
    public void run() {
        manager.showAlertUpdateDialog(activity, info, forceDialog);
    }
}
