package com.galrovel.android.sdk.zplayad.ads.banner;

/**
 * Runs load() again on the banner's handler after an error.
 */
final class RetryLoadRunnable implements Runnable
{

  private BannerCallbackProxy  proxy;

  RetryLoadRunnable( BannerCallbackProxy proxy){
    this.proxy = proxy;
}

    @Override
    public final void run()
    {
      this.proxy.banner.load();
    }
}
