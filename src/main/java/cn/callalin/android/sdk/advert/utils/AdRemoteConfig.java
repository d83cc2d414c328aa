/*
 * Reads the tolerance rate from the "advert_config" remote value, which is expected to be a JSON
 * object whose "data" object holds "tolerance_rate".
 */
package cn.callalin.android.sdk.advert.utils;

import cn.callalin.android.core.config.RemoteConfigReader;

import org.json.JSONObject;

/**
 * 广告远程配置读取类
 */
public class AdRemoteConfig extends RemoteConfigReader {

    /**
     * 获取最大可接受的宽高差比例
     *
     * @return 宽高差比例
     */
    public float getMaxAspectRationDif() {
        // Stays -1 when the value is absent, has no "data" object, lacks a numeric
        // "tolerance_rate", or fails to parse.
        float result = -1;
        String jsonStr = getConfigValue("advert_config");
        if (jsonStr != null) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    result = (float) dataJson.optDouble("tolerance_rate", -1);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
