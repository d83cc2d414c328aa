/*
 * Runnable for the background executor that runs an update check silently, with no progress dialog
 * and no result toasts.
 */
package cn.callalin.android.core.update;

import android.app.Activity;

class RecheckUpdateTask implements Runnable {
  final UpdateManager2 manager;
  final Activity activity;

  RecheckUpdateTask(UpdateManager2 manager, Activity activity) {
    this.manager = manager;
    this.activity = activity;
  }

  public void run() {
    manager.runUpdateCheck(activity, false, null);
  }
}
