/*
 * A default WebChromeClient; its constructor ignores the banner argument.
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import android.webkit.WebChromeClient;

final class BannerChromeClient extends WebChromeClient
{
  BannerChromeClient(Banner banner){
  }
}
