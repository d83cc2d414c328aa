/*
 * Handles the reply to the first ad request from Banner.requestAd().
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import com.galrovel.android.sdk.zplayad.web.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.http.ResultCallback;

import org.json.JSONObject;

final class BannerDataCallback implements ResultCallback
{

  private Banner banner;

  BannerDataCallback(Banner banner){
    this.banner = banner;
  }

    @Override
    public final void onResponse(final String body, String error)
    {
      // A null body (the request failed) clears loading and loaded so that a retry can start a new
      // load().
      if (body == null) {
        this.banner.loaded = false;
        this.banner.loading = false;
        if (this.banner.callbackProxy != null)
          this.banner.callbackProxy.onLoadError("与服务器交互失败，获取banner内容失败...");

      } else{
        JSONObject json = AdHelper.parseJson(body);
        String code = AdHelper.getJsonString(json, "code");
        // Only the code "0000" counts as success; any other code is sent to onLoadError together
        // with that code.
        if (code.equals("0000")) {
          JSONObject data = AdHelper.getJsonObject(json, "data");
          if (data == null) {
            if (this.banner.callbackProxy != null)
              this.banner.callbackProxy.onLoadError("获取banner内容失败，data字段返回为空...");
            this.banner.loaded = false;
            this.banner.loading = false;
          }
          else {
            String html = AdHelper.getJsonString(data, "html");
            try
            {
              // If AdHelper cannot be built from data, the error is printed and adData keeps its
              // old value.
              this.banner.adData = new AdHelper(data);
            } catch (Exception localException) {
              localException.printStackTrace();
            }
            // An empty or missing html field ends the load with an error, even when adData was
            // built.
            if (AdHelper.isNullOrEmpty(html)){
              if (this.banner.callbackProxy != null)
                this.banner.callbackProxy.onLoadError("获取banner内容失败，html字段返回为空...");

              this.banner.loaded = false;
              this.banner.loading = false;
            }
            else{
              // The HTML is stored before loadHtml() posts its load, since LoadHtmlRunnable reads
              // banner.html when it runs.
              this.banner.html = html;
              Banner.loadHtml(this.banner);
            }
          }
        }
        else{
          if (this.banner.callbackProxy != null)
            this.banner.callbackProxy.onLoadError("获取banner内容失败，返回错误码：" + code);

          this.banner.loaded = false;
          this.banner.loading = false;
        }
      }
    }

}
