package cn.callalin.android.core.api.cache;

public enum CacheMode {
    /**
     * Read the cache only, never the network.
     */
    CACHE_ONLY
}
