/*
 * Runs on the handler after onPageFinished accepts a finish that needed no resize, and decides
 * whether the load succeeded.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import com.galrovel.android.sdk.zplayad.web.helper.AdHelper;

final class LoadFinishRunnable implements Runnable
{


  private BannerWebViewClient client;

  LoadFinishRunnable(BannerWebViewClient client){
    this.client = client;
  }

    @Override
    public final void run()
    {
      if (!this.client.banner.loadFailed) {
        if (this.client.banner.callbackProxy != null)
          this.client.banner.callbackProxy.onLoadComplete("banner加载完毕...");

        // loaded is set only after onLoadComplete, so isLoaded() still returns false inside that
        // callback.
        this.client.banner.loaded = true;
        // init() gets the flag '1' in both branches; only a requested show makes the banner
        // visible, otherwise the page is told isRunning('0').
        if (this.client.banner.showRequested){
          Banner.injectInitScript(this.client.banner);
          Banner.showLoaded(this.client.banner);
        }
        else
        {
          Banner.injectInitScript(this.client.banner);
          AdHelper.loadJavascriptOrUrl(this.client.banner.webView, "javascript:isRunning('0')");
        }
      } else if (this.client.banner.callbackProxy != null) {
        // A failed or timed-out load goes through the proxy's onLoadError, which may schedule a
        // retry.
        this.client.banner.callbackProxy.onLoadError("banner加载html内容失败...");
      }
    }


}
