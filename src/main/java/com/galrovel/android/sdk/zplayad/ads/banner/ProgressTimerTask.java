/*
 * Timer-thread task that sends each progress check to the UI thread.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{

  BannerWebViewClient client;

  ProgressTimerTask(BannerWebViewClient client){
    this.client = client;
  }



  @Override
  public final void run()
    {
      try
      {
        this.client.banner.activity.runOnUiThread(new LoadTimeoutRunnable(this));
      }
      catch (Exception localException)
      {
      }
    }
}
