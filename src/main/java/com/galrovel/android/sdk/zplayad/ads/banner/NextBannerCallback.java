package com.galrovel.android.sdk.zplayad.ads.banner;

import com.galrovel.android.sdk.zplayad.web.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.http.ResultCallback;

import org.json.JSONObject;

final class NextBannerCallback implements ResultCallback {


    private LoadNextRunnable request;

    NextBannerCallback(LoadNextRunnable request) {
        this.request = request;
    }

    @Override
    public final void onResponse(String paramString1, String paramString2) {
        if (paramString1 == null) {
            if (request.bridge.listener != null)
                request.bridge.listener.onLoadError("读取下一个banner数据失败");
        } else {
            JSONObject localJSONObject1 = AdHelper.parseJson(paramString1);
            String str = AdHelper.getJsonString(localJSONObject1, "code");
            if (str.equals("0000")) {
                JSONObject localJSONObject2 = AdHelper.getJsonObject(localJSONObject1, "data");
                if (localJSONObject2 == null) {
                    if (request.bridge.listener != null) {
                        request.bridge.listener.onLoadError("data字段为空，获取下一个banner数据失败...");
                    }
                } else {
                    request.bridge.banner.adData = new AdHelper(localJSONObject2);
                    if (request.bridge.listener != null)
                        request.bridge.listener.onLog("adID=" + request.bridge.banner.adData.getAdId());
                    request.bridge.banner.initBanner();
                }
            } else if (request.bridge.listener != null){
                request.bridge.listener.onLoadError("读取下一个banner数据失败，返回码：" + str);
            }
        }
    }
}
