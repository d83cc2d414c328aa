/*
 * Runs on the UI thread to show a non-cancelable progress dialog. It then hands that dialog to a
 * new DownloadThread, so the download runs off the UI thread while the dialog stays up.
 */
package cn.callalin.android.core.update;

import android.app.Activity;
import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
  final UpdateManager2 manager;
  final Activity activity;
  final String url;

  ShowProgressTask(UpdateManager2 manager, Activity activity, String url) {
    this.manager = manager;
    this.activity = activity;
    this.url = url;
  }

  public void run() {
    ProgressDialog progressDialog = new ProgressDialog(activity);
    progressDialog.setMessage("正在下载更新，请稍侯...");
    progressDialog.setCancelable(false);
    progressDialog.show();
    new DownloadThread(this, progressDialog).start();
  }
}
