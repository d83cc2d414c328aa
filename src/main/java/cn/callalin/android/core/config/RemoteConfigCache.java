package cn.callalin.android.core.config;

import cn.callalin.android.core.api.cache.CacheConfig;
import cn.callalin.android.core.api.cache.CacheConfigBuilder;
import cn.callalin.android.core.api.cache.CacheMode;
import cn.callalin.android.core.api.cache.CachedApi;
import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.core.utils.ThrottledExecutor;
import cn.callalin.android.core.utils.ThrottledExecutorFactory;

import java.util.Map;

class RemoteConfigCache extends CachedApi {
    private ThrottledExecutor refreshTimer = ThrottledExecutorFactory.create(AppContext.getContext(), "_remote_config_", 60 * 1000);
    Map<String, String> configMap;

    private RemoteConfigCache() {
    }

    private void refreshRemoteConfig() {
        CacheConfig cacheConfig = new CacheConfigBuilder()
                .cacheMode(CacheMode.CACHE_ONLY)
                .checkExpire(true)
                .build();
        try {
            configMap = this.getCachedData(cacheConfig, "/api/open/v4/config/get.htm", Map.class);
            Logger.info("remoteConfig", "remoteConfig=" + configMap);
            if (configMap == null) {
                scheduleRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RemoteConfigCache create() {
        RemoteConfigCache remoteConfigApi = new RemoteConfigCache();
        remoteConfigApi.refreshRemoteConfig();
        return remoteConfigApi;
    }

    public void scheduleRefresh() {
        if (AppContext.isMainProcess()) {
            refreshTimer.execute(new RemoteConfigRefresher(this));
        }
    }

    @Override
    protected String getApiHost() {
        return "http://config.example";
    }

    @Override
    protected String getSignKey() {
        return "YOUR_SIGN_KEY";
    }
}
