package com.galrovel.android.sdk.zplayad.ads.banner;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Timer;

/**
 * Tracks each page load of the banner WebView, with a timer that ends a stalled load, and on
 * finish either resizes and reloads or hands over to LoadFinishRunnable.
 */
final class BannerWebViewClient extends WebViewClient
{

  Banner banner;


  BannerWebViewClient(Banner banner){
  this.banner = banner;
  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    // A previous load's timer is cancelled first, so a reload never leaves two progress checks
    // running.
    if ((this.banner.timeoutTimer != null) && (this.banner.timeoutTask != null))
      try
      {
        this.banner.timeoutTimer.cancel();
        this.banner.timeoutTimer.purge();
        this.banner.timeoutTask.cancel();
      }
      catch (Exception localException)
      {
      }
    // Each page start resets loadFailed and sets loading, so only errors from this load count.
    this.banner.timeoutTimer = new Timer();
    this.banner.loading = true;
    this.banner.loadFailed = false;
    this.banner.timeoutTask = new ProgressTimerTask(this);
    // Checks the load progress every second, starting after ten seconds
    this.banner.timeoutTimer.schedule(this.banner.timeoutTask, 10000L, 1000L);
  }

  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // When adjustLayout() has scheduled a reload, the timer is left running and the finish is
    // handled on the next pass.
    if (!Banner.adjustLayout(this.banner))
    {
      this.banner.timeoutTimer.cancel();
      this.banner.timeoutTimer.purge();
      long now = System.currentTimeMillis();
      // Ignores repeated finish events within one second
      if ((now < this.banner.lastLoadTime) || (now - this.banner.lastLoadTime >= 1000L))
      {
        this.banner.lastLoadTime = now;
        this.banner.loading = false;
        this.banner.handler.postDelayed(new LoadFinishRunnable(this), 0L);
      }
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // Also used by LoadTimeoutRunnable with ERROR_UNKNOWN. loadFailed makes LoadFinishRunnable
    // report a load error instead of completion.
    this.banner.callbackProxy.onErrorCode(String.valueOf(errorCode));
    this.banner.loadFailed = true;
  }

  @Override
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Only calls WebViewClient's default SSL error handling.
    super.onReceivedSslError(view, handler, error);
  }


}
