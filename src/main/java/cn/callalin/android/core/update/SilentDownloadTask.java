/*
 * Runnable for the background executor that downloads and installs an update package with no
 * dialog or toasts, by calling downloadAndInstall with showProgress false.
 */
package cn.callalin.android.core.update;

import android.app.Activity;

class SilentDownloadTask implements Runnable {
  final UpdateManager2 manager;
  final Activity activity;
  final String url;

  SilentDownloadTask(UpdateManager2 manager, Activity activity, String url) {
    this.manager = manager;
    this.activity = activity;
    this.url = url;
  }

  public void run() {
    manager.downloadAndInstall(activity, false, null, url);
  }
}
