/*
 * Shows a non-cancelable dialog with the update's title and message. OK opens the track URL
 * through OpenSiteListener, and cancel closes the dialog through ForceDismissListener.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.AlertDialog;

final class ForceUpdateDialogTask implements Runnable {
  final Activity activity;
  final UpdateRequirement info;

  ForceUpdateDialogTask(Activity activity, UpdateRequirement info) {
    this.activity = activity;
    this.info = info;
  }

  public void run() {
    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
    dlg.setTitle(info.getTitle());
    dlg.setMessage(info.getMessage());
    dlg.setCancelable(false);
    dlg.setPositiveButton("确定", new OpenSiteListener(this));
    dlg.setNegativeButton("取消", new ForceDismissListener(this));
    dlg.create().show();
  }
}
