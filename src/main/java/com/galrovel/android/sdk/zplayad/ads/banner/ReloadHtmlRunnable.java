package com.galrovel.android.sdk.zplayad.ads.banner;

/**
 * Loads the HTML stored in the WebView's tag again after adjustLayout() has resized the view.
 */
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
        this.banner.webView.loadDataWithBaseURL(null, (String) this.banner.webView.getTag(), "text/html", "UTF-8", null);
      }
    }
}
