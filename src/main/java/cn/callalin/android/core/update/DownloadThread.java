/*
 * Background thread that runs downloadAndInstall for a ShowProgressTask, handing over its progress
 * dialog, which is dismissed when the download finishes.
 */
package cn.callalin.android.core.update;

import android.app.ProgressDialog;

class DownloadThread extends Thread {
  final ShowProgressTask task;
  final ProgressDialog dialog;

  DownloadThread(ShowProgressTask showProgressTask, ProgressDialog progressDialog) {
    this.task = showProgressTask;
    this.dialog = progressDialog;
  }

  public void run() {
    task.manager.downloadAndInstall(task.activity, true, dialog, task.url);
  }
}
