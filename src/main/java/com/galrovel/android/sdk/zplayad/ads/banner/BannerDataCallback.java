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
    public final void onResponse(final String paramString1, String paramString2)
    {
      if (paramString1 == null) {
        this.banner.loaded = false;
        this.banner.loading = false;
        if (this.banner.callbackProxy != null)
          this.banner.callbackProxy.onLoadError("与服务器交互失败，获取banner内容失败...");

      } else{
        JSONObject localJSONObject1 = AdHelper.parseJson(paramString1);
        String str1 = AdHelper.getJsonString(localJSONObject1, "code");
        if (str1.equals("0000")) {
          JSONObject localJSONObject2 = AdHelper.getJsonObject(localJSONObject1, "data");
          if (localJSONObject2 == null) {
            if (this.banner.callbackProxy != null)
              this.banner.callbackProxy.onLoadError("获取banner内容失败，data字段返回为空...");
            this.banner.loaded = false;
            this.banner.loading = false;
          }
          else {
            String str2 = AdHelper.getJsonString(localJSONObject2, "html");
            try
            {
              this.banner.adData = new AdHelper(localJSONObject2);
            } catch (Exception localException) {
              localException.printStackTrace();
            }
            if (AdHelper.isNullOrEmpty(str2)){
              if (this.banner.callbackProxy != null)
                this.banner.callbackProxy.onLoadError("获取banner内容失败，html字段返回为空...");

              this.banner.loaded = false;
              this.banner.loading = false;
            }
            else{
              this.banner.html = str2;
              Banner.loadHtml(this.banner);
            }
          }
        }
        else{
          if (this.banner.callbackProxy != null)
            this.banner.callbackProxy.onLoadError("获取banner内容失败，返回错误码：" + str1);

          this.banner.loaded = false;
          this.banner.loading = false;
        }
      }
    }

}
