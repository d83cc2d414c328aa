package cn.callalin.android.core.config;

import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.MiscUtils;

import java.util.Map;

class RemoteConfigRefresher implements Runnable{
    final RemoteConfigCache owner;
    RemoteConfigRefresher(RemoteConfigCache remoteConfigCache) {
        owner = remoteConfigCache;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            Map<String, String> configMap = owner.httpGetData("/api/open/v4/config/get.htm", Map.class);
            Logger.info("remoteConfig", "httpGetData.map=" + configMap);
            if (MiscUtils.hasEntries(configMap)) {
                owner.configMap = configMap;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
