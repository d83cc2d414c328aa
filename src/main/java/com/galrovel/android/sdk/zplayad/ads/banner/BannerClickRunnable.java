/*
 * Runs on the UI thread when the page reports a click through JsBridge.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import com.galrovel.android.sdk.zplayad.web.tracker.EventTracker;

  final class BannerClickRunnable implements Runnable
{

  private JsBridge  bridge;

  BannerClickRunnable(JsBridge bridge){

    this.bridge = bridge;
  }

  @Override
  public final void run()
  {
    // The click is reported to EventTracker only when a listener exists.
    if (this.bridge.listener != null){
      this.bridge.listener.onClick();

      EventTracker.report(this.bridge.activity.getApplicationContext(), "click", "banner");
    }
  }
}
