package com.galrovel.android.sdk.zplayad.ads.banner;

public abstract interface BannerListener
{
  public abstract void onLoadComplete(String paramString);

  public abstract void onLoadError(String paramString);

  public abstract void onLoadStart(String paramString);

  public abstract void onLog(String paramString);

  public abstract void onErrorCode(String paramString);

  public abstract void onShow();

  public abstract void onClick();
}
