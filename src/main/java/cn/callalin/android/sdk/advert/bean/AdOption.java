/*
 * fill() ignores the JSON and returns the same object unchanged.
 */
package cn.callalin.android.sdk.advert.bean;

import org.json.JSONObject;

/**
 * 广告位选项（服务器下发，SDK不读其中的值）
 */
public class AdOption implements Fillable<AdOption> {
    @Override
    public AdOption fill(JSONObject json) {
        return this;
    }
}
