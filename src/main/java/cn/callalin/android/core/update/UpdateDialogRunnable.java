/*
 * Builds and shows an alert for an UpdateRequirement. Creating the dialog needs a looper thread,
 * normally the UI thread. OK opens the download URL, and a Cancel button, which may lead to the
 * official-site dialog, is added only when the update is not forced.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;

@SuppressWarnings("deprecation")
final class UpdateDialogRunnable implements Runnable {

    final Activity activity;
    final UpdateRequirement info;

    UpdateDialogRunnable(Activity activity, UpdateRequirement info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(info.getTitle());
        builder.setMessage(info.getMessage());
        // Because the dialog is not cancelable, a forced update leaves the user no way out except
        // the OK button.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new OpenUrlClickListener(this));
        if (!info.isForced()) {
            builder.setNegativeButton("取消", new LaterClickListener(this));
        }
        builder.create().show();
    }
}
