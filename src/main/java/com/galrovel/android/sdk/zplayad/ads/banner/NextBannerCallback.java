/*
 * Handles the reply to LoadNextRunnable's request for the next ad.
 */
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
    public final void onResponse(String body, String error) {
        if (body == null) {
            // The listener is the banner's callback proxy, so these errors also count toward
            // errorCount and may schedule load() again.
            if (request.bridge.listener != null)
                request.bridge.listener.onLoadError("读取下一个banner数据失败");
        } else {
            JSONObject json = AdHelper.parseJson(body);
            String code = AdHelper.getJsonString(json, "code");
            // On success only the ad data changes; initBanner() passes it to the page already
            // loaded and reports a show.
            if (code.equals("0000")) {
                JSONObject data = AdHelper.getJsonObject(json, "data");
                if (data == null) {
                    if (request.bridge.listener != null) {
                        request.bridge.listener.onLoadError("data字段为空，获取下一个banner数据失败...");
                    }
                } else {
                    request.bridge.banner.adData = new AdHelper(data);
                    if (request.bridge.listener != null)
                        request.bridge.listener.onLog("adID=" + request.bridge.banner.adData.getAdId());
                    request.bridge.banner.initBanner();
                }
            } else if (request.bridge.listener != null){
                request.bridge.listener.onLoadError("读取下一个banner数据失败，返回码：" + code);
            }
        }
    }
}
