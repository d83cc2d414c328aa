/*
 * Stores each successful answer's data in a private preferences file, keyed by API host plus path,
 * with an absolute expiry time. It reads the data back on request. Reading never touches the
 * network; only httpGetData does, and it overwrites the entry.
 */
package cn.callalin.android.core.api.cache;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.BaseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.AppContext;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 带缓存的接口：httpGetData请求接口并把"data"存入缓存，getCachedData按配置读缓存。
 * 缓存的有效期是接口返回的cacheTime（秒），没有时为一天。
 */
public abstract class CachedApi extends BaseApi {
    private static final long DEFAULT_CACHE_MS = 24 * 60 * 60 * 1000L;

    /**
     * @throws ApiException when the server answers that the request failed
     */
    public <T> T httpGetData(String path, Class<T> clazz) {
        ApiResponse response = httpGet(path);
        if (!response.isSuccess()) {
            throw new ApiException(response.getMessage());
        }
        String data = response.getJsonObject().getString("data");
        // cacheTime is in seconds, so 300 gives 300000 ms; a missing, zero or negative value falls
        // back to one day.
        long cacheMs = response.getJsonObject().getLongValue("cacheTime") * 1000L;
        JSONObject entry = new JSONObject();
        entry.put("expire", System.currentTimeMillis() + (cacheMs > 0 ? cacheMs : DEFAULT_CACHE_MS));
        entry.put("data", data);
        // The entry is saved before data is parsed, so a parse failure below still leaves the
        // cache updated.
        prefs().edit().putString(cacheKey(path), entry.toJSONString()).apply();
        return JSON.parseObject(data, clazz);
    }

    /**
     * Null when nothing is cached, or when the cache has expired and the config checks that.
     */
    protected <T> T getCachedData(CacheConfig config, String path, Class<T> clazz) {
        String text = prefs().getString(cacheKey(path), null);
        if (text == null) {
            return null;
        }
        JSONObject entry = JSON.parseObject(text);
        // An entry whose expire equals the current time still counts as valid.
        if (config.checkExpire && entry.getLongValue("expire") < System.currentTimeMillis()) {
            return null;
        }
        return JSON.parseObject(entry.getString("data"), clazz);
    }

    /**
     * The key holds only host and path, not the common or signing parameters that buildFullUrl
     * adds.
     */
    private String cacheKey(String path) {
        return getApiHost() + path;
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("_api_cache_", Context.MODE_PRIVATE);
    }
}
