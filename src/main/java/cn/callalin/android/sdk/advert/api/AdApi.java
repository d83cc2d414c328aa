/*
 * Requests ad data with HTTP GET by filling in BaseApi's hooks from one AdOptions instance: the
 * host, the sign key and an adid parameter. getAd and getDefaultAd differ only in the path they
 * take from AdOptions. Every GET passes through the httpGet override, which logs the full URL
 * after the request returns.
 */
package cn.callalin.android.sdk.advert.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.utils.AdLogger;

import java.util.HashMap;
import java.util.Map;

public class AdApi extends BaseApi {
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    private final AdOptions adOptions;

    public AdApi(AdOptions adOptions) {
        this.adOptions = adOptions;
    }

    public ApiResponse getDefaultAd() {
        return httpGet(adOptions.getInterfaceDefaultAd());
    }

    public ApiResponse getAd() {
        return httpGet(adOptions.getInterfaceAd());
    }

    @Override
    protected ApiResponse httpGet(String url) {
        ApiResponse apiResponse = super.httpGet(url);
        AdLogger.d("getUrl:" + buildFullUrl(url));
        return apiResponse;
    }

    @Override
    protected Map<String, String> getExtraParams() {
        // A new map is built on each call and holds one entry; the ad id becomes its decimal text,
        // e.g. 52 gives "52".
        Map<String,String> map = new HashMap<String, String>();
        map.put("adid", String.valueOf(adOptions.getAdId()));
        return map;
    }

    @Override
    protected String getApiHost() {
        return adOptions.getInterfaceDomain();
    }

    @Override
    protected String getSignKey() {
        return SIGN_KEY;
    }
}
