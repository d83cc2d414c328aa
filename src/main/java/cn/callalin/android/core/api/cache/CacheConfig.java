/*
 * Immutable cache settings, made through CacheConfigBuilder and read by CachedApi.getCachedData.
 */
package cn.callalin.android.core.api.cache;

public class CacheConfig {
    final CacheMode cacheMode;
    final boolean checkExpire;

    CacheConfig(CacheMode cacheMode, boolean checkExpire) {
        this.cacheMode = cacheMode;
        this.checkExpire = checkExpire;
    }
}
