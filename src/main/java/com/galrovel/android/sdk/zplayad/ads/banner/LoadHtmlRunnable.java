/*
 * Loads the fetched ad HTML into the WebView and keeps a copy for reloads.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

final class LoadHtmlRunnable implements Runnable
{


 private Banner  banner;

  LoadHtmlRunnable( Banner banner){
    this.banner = banner;
  }

    @Override
    public final void run()
    {
      if (this.banner.webView != null) {
        // The tag keeps the HTML so that ReloadHtmlRunnable can load it again after a resize.
        this.banner.webView.setTag(this.banner.html);
        this.banner.webView.loadDataWithBaseURL(null, this.banner.html, "text/html", "UTF-8", null);
      }
    }
}
