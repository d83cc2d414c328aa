/*
 * Shows a non-cancelable dialog with the update's title, message and an OK button. A cancel button
 * is added only when the update is not forced, so a forced update offers only OK.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;

class ShowUpdateDialogTask implements Runnable {
  final UpdateManager2 manager;
  final Activity activity;
  final UpdateRequirement info;

  ShowUpdateDialogTask(UpdateManager2 manager, Activity activity, UpdateRequirement info) {
    this.manager = manager;
    this.activity = activity;
    this.info = info;
  }

  public void run() {
    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
    dlg.setTitle(info.getTitle());
    dlg.setMessage(info.getMessage());
    dlg.setCancelable(false);
    dlg.setPositiveButton("确定", new ConfirmClickListener(this));
    if (!info.isForced()) {
      dlg.setNegativeButton("取消", new DismissClickListener(this));
    }
    dlg.create().show();
  }
}
