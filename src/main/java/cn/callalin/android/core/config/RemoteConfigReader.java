package cn.callalin.android.core.config;

import cn.callalin.android.core.utils.MiscUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public class RemoteConfigReader {
    private static RemoteConfigCache configApi = RemoteConfigCache.create();

    public String getTestValue() {
        return getConfigValue("test.value");
    }

    public JSONArray getDisableCloseButtonList() {
        String json = getConfigValue("disable_close_button");
        if (MiscUtils.isNotEmpty(json)) {
            return JSON.parseArray(json);
        }
        return null;
    }

    public String getRemainConfig() {
        return getConfigValue("remain_config");
    }

    public String getWebviewFormInjectWhiteList() {
        return getConfigValue("webview_forminject_whitelist");
    }

    /**
     * 获取最小离开时间。单位：毫秒
     */
    public long getMinLeaveTime() {
        long minLeaveTime = MiscUtils.parseLong(getConfigValue("min_leave_time"), -1);
        if (minLeaveTime <= -1) {
            return 60 * 5 * 1000L;
        }
        return minLeaveTime * 1000L;
    }

    /**
     * 获取显示广告所需的最小启动时间。单位：毫秒
     */
    public long getAdvertStartupInterval() {
        long interval = MiscUtils.parseLong(getConfigValue("advert_startup_interval"), -1);
        if (interval <= 0) {
            return 60 * 5 * 1000L;
        }
        return interval * 1000L;
    }

    /**
     * 是不是WebView中通过在线JS文件进行表单填充
     *
     * @return true-使用在线JS
     */
    public boolean isFormInjectUseOnlineJs() {
        return "true".equals(getConfigValue("form_inject_use_online"));
    }

    protected final String getConfigValue(String key) {
        try {
            configApi.scheduleRefresh();
            Map<String, String> configMap = configApi.configMap;
            if (MiscUtils.hasEntries(configMap)) {
                return configMap.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
