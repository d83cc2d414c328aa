/*
 * Reads an ad space's width and height strings from server JSON through fill.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 广告位尺寸，如"320"、"50%"、"auto"
 */
public class AdSize implements Fillable<AdSize> {
    private String width;
    private String height;

    @Override
    public AdSize fill(JSONObject json) {
        // A missing key leaves the field null rather than an empty string.
        width = json.optString("width", null);
        height = json.optString("height", null);
        return this;
    }
}
