package com.galrovel.android.sdk.zplayad.ads.banner;

import android.app.Activity;
import android.webkit.JavascriptInterface;

  public class JsBridge
{

  Banner banner;

  Activity activity;

  BannerListener listener;


  public JsBridge(Banner paramBanner, Activity paramActivity)
  {
    this.banner = paramBanner;
    this.activity = paramActivity;
    this.listener = paramBanner.callbackProxy;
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
