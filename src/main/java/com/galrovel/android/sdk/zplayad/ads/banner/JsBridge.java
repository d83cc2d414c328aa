/*
 * Methods the page script calls through the name "BannerAD". WebView runs them on a background
 * thread, so each hands its work to the UI thread.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import android.app.Activity;
import android.webkit.JavascriptInterface;

  public class JsBridge
{

  Banner banner;

  Activity activity;

  BannerListener listener;


  public JsBridge(Banner banner, Activity activity)
  {
    this.banner = banner;
    this.activity = activity;
    // callbackProxy already exists here because the Banner constructor creates it before this
    // bridge.
    this.listener = banner.callbackProxy;
  }

  @JavascriptInterface
  public final void bannerClick()
  {
    this.activity.runOnUiThread(new BannerClickRunnable(this));
  }

  @JavascriptInterface
  public final void loadNext()
  {
    this.activity.runOnUiThread(new LoadNextRunnable(this));
  }
}
