/*
 * Runs on the UI thread for each progress check from ProgressTimerTask.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LoadTimeoutRunnable implements Runnable
{

  private ProgressTimerTask task;

  LoadTimeoutRunnable(ProgressTimerTask task){
   this.task = task;
  }



  @Override
  public final void run()
    {
      WebView webView = this.task.client.banner.webView;
      if (webView == null)
        return;

      // A page still below 100% progress is treated as failed: loadFailed is set, the load is
      // stopped and the timer ends. A complete page keeps being checked until onPageFinished
      // cancels the timer.
      if (webView.getProgress() < 100) {
        this.task.client.onReceivedError(this.task.client.banner.webView, WebViewClient.ERROR_UNKNOWN, "load timeout...", "");
        this.task.client.banner.webView.stopLoading();
        this.task.client.banner.timeoutTimer.cancel();
        this.task.client.banner.timeoutTimer.purge();
        this.task.client.banner.timeoutTask.cancel();
      }
    }
}
