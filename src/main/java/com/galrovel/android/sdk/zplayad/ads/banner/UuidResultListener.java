package com.galrovel.android.sdk.zplayad.ads.banner;

import com.galrovel.android.sdk.zplayad.InitCallback;

/**
 * Receives the result of SdkConfig.init when Banner.load() found no valid uuid.
 */
final class UuidResultListener implements InitCallback
{
  private Banner banner;

  UuidResultListener(Banner banner){
    this.banner = banner;
    }

    @Override
    public final void onResult(boolean ok)
    {
      if (ok) {
        this.banner.requestAd();
      } else{
        // Clearing loading lets a retry from the proxy start a new load().
        this.banner.loading = false;
        this.banner.loaded = false;
        if (this.banner.callbackProxy != null)
          this.banner.callbackProxy.onLoadError("在获取uuid过程中失败，加载banner失败..");
      }
    }
}
