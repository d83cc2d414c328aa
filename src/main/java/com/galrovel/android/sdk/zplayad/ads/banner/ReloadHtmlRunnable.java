package com.galrovel.android.sdk.zplayad.ads.banner;

final class ReloadHtmlRunnable implements Runnable
{

    private Banner banner;

  ReloadHtmlRunnable( Banner banner){
    this.banner = banner;
  }

    @Override
    public final void run()
    {
      if (this.banner.webView != null) {
        String str = (String)this.banner.webView.getTag();
        this.banner.webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);
      }
    }
}
