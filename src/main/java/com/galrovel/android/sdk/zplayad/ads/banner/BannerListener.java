/*
 * Host callbacks for the banner's load and display events. BannerCallbackProxy implements them and
 * forwards each one to the host listener.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

public abstract interface BannerListener
{
  public abstract void onLoadComplete(String message);

  public abstract void onLoadError(String message);

  public abstract void onLoadStart(String message);

  public abstract void onLog(String message);

  public abstract void onErrorCode(String code);

  public abstract void onShow();

  public abstract void onClick();
}
