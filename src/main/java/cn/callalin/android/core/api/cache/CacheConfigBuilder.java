/*
 * Fluent builder for CacheConfig; each build call makes a new config from the current values.
 */
package cn.callalin.android.core.api.cache;

public class CacheConfigBuilder {
    /**
     * The defaults are CACHE_ONLY with no expiry check, so an expired entry is still returned.
     */
    private CacheMode cacheMode = CacheMode.CACHE_ONLY;
    private boolean checkExpire;

    public CacheConfigBuilder cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * An expired cache then reads as none.
     */
    public CacheConfigBuilder checkExpire(boolean checkExpire) {
        this.checkExpire = checkExpire;
        return this;
    }

    public CacheConfig build() {
        return new CacheConfig(cacheMode, checkExpire);
    }
}
