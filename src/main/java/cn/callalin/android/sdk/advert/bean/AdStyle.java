/*
 * Reads an ad space's slide type from server JSON.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 广告位样式：slideType为"scroll"时竖直翻页
 */
public class AdStyle implements Fillable<AdStyle> {
    private String slideType;

    @Override
    public AdStyle fill(JSONObject json) {
        // A missing key gives an empty string, so getSlideType returns non-null once fill has run.
        slideType = json.optString("slideType", "");
        return this;
    }

    public String getSlideType() {
        return slideType;
    }
}
