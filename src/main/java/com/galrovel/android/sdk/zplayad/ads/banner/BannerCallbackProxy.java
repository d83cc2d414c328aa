/*
 * Passes every BannerListener event on to the host's listener, ignoring each event when there is
 * no host listener. On errors it also schedules a retry of load() through the banner's handler.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

public final class BannerCallbackProxy
        implements BannerListener
{

    Banner banner;

    protected BannerCallbackProxy(Banner banner)
    {
        this.banner = banner;
    }

    @Override
    public final void onLoadComplete(String message)
    {
        if (this.banner.listener != null)
            this.banner.listener.onLoadComplete(message);
    }

    @Override
    public final void onLoadError(String message)
    {
        // This only ever increases errorCount, so errors 1 to 3 each schedule a retry and later
        // errors do not. A retry runs load() 1200 ms later and does nothing if loading is still
        // true then.
        this.banner.errorCount = (1 + this.banner.errorCount);
        // Retries the load up to three times
        if ((this.banner.webView != null) && (this.banner.errorCount <= 3))
        {
            this.banner.handler.postDelayed(new RetryLoadRunnable(this), 1200L);
        }
        if (this.banner.listener != null)
            this.banner.listener.onLoadError(message);
    }

    @Override
    public final void onLoadStart(String message)
    {
        if (this.banner.listener != null)
            this.banner.listener.onLoadStart(message);
    }

    @Override
    public final void onLog(String message)
    {
        if (this.banner.listener != null)
            this.banner.listener.onLog(message);
    }

    @Override
    public final void onErrorCode(String code)
    {
        if (this.banner.listener != null)
            this.banner.listener.onErrorCode(code);
    }

    @Override
    public final void onShow()
    {
        if (this.banner.listener != null)
            this.banner.listener.onShow();
    }

    @Override
    public final void onClick()
    {
        if (this.banner.listener != null)
            this.banner.listener.onClick();
    }
}
