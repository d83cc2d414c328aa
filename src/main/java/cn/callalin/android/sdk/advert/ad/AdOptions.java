/*
 * Holds the settings for one advert placement and, once loaded, the fetched adverts with their
 * fetch times. It also decides from those times whether a kept advert may still be served from
 * memory. A Builder creates the instance, picking the startup subclass when Ad.isStartUp accepts
 * the id, and attaches track options so the view and click setters can reach them. copy transfers
 * every setting to another instance and gives it new track options and a new artifact, while the
 * Ad objects inside stay shared. getCachedAd and getCachedDefaultAd read the artifact and return
 * null unless caching is on and the entry is fresh.
 */
package cn.callalin.android.sdk.advert.ad;

import android.view.animation.Animation;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.track.AdvertTrackOptions;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.AdRemoteConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单个广告的点位定制选项
 */
public class AdOptions implements Copyable<AdOptions> {
    /**
     * 默认滚动时长
     */
    public static final int DEFAULT_SCROLL_DURATION = 250;

    /**
     * 单个广告id
     */
    private int adId;
    /**
     * 单个广告的产物
     */
    private AdArtifact adArtifact;

    /**
     * 是否优化
     */
    private boolean optimize;

    /**
     * 默认false
     */
    private boolean sv;

    /**
     * 缓存时长
     * -1表示不开启缓存功能
     * >0 缓存功能会被开启
     */
    public int cacheLongMs = -1;
    /**
     * 在缓存不能被命中的情况下，最大的尝试次数
     */
    private int maxTryReqCountDuringCache;
    /**
     * 需要定制的接口域名
     */
    private String interfaceDomain;
    /**
     * 需要定制的接口
     */
    private String interfaceAd;
    /**
     * 需要定制的接口
     */
    private String interfaceDefaultAd;
    /**
     * 需要定制的接口
     */
    private String interfaceOfflineTrack;

    /**
     * 广告动画
     */
    private Animation animation;

    /**
     * 默认图片资源id
     */
    private int defaultImageId = -1;

    /**
     * 多广告，单个广告条滚动所需要的时间
     */
    private int adItemScrollDurationMs = DEFAULT_SCROLL_DURATION;

    /**
     * 多广告,广告条指示器大小
     */
    private int adDotSizeInDp;

    /**
     * 指示器选中颜色
     */
    private int adDotSelectedColor;

    /**
     * 指示器未选中颜色
     */
    private int adDotNormalColor;

    /**
     * 指示器是否隐藏
     */
    private boolean adDotGone;

    /**
     * 多广告时的条目过滤器
     */
    private AdItemFilter adItemFilter;

    /**
     * 广告条统计配置
     */
    private AdvertTrackOptions trackOptions;

    /**
     * 默认为true
     */
    private boolean d;

    /**
     * 图片最大允许相对宽高比，默认值为0.05f，通过加载远程的配置，对其覆盖
     */
    private float maxAspectRatioDif;
    /**
     * 要求的宽高比
     */
    private float aspectRatio;

    /**
     * 缓存时是否自动刷新
     */
    private boolean autoRefreshWhenCache;

    {
        // The initializer runs for every instance before any constructor body, including the
        // startup subclass and each copy target. These defaults differ from Java's zero values: d
        // starts true, two tries during cache, 10 dp dots and a 0.05 tolerance. A Builder
        // overwrites only what it is told to, while copy overwrites all of them.
        d = true;

        maxTryReqCountDuringCache = 2;

        adDotSizeInDp = 10;

        // 0.05 is only a fallback; the remote value read just below replaces it when one is
        // available.
        maxAspectRatioDif = 0.05f;
        aspectRatio = 0f;
        
        // A new AdRemoteConfig is built and queried on every instantiation. Each AdOptions, a copy
        // target included, therefore picks up the remote tolerance current at its creation.
        float mard = new AdRemoteConfig().getMaxAspectRationDif();
        // Only values of zero or more are accepted, so a remote 0 is taken as is, and any negative
        // result keeps the 0.05 default.
        if(mard >= 0){
            maxAspectRatioDif = mard;
            AdLogger.e("--------载入maxAspectRatioDif远程配置："+maxAspectRatioDif+"---------");
        }
    }

    public boolean isAutoRefreshWhenCache() {
        return autoRefreshWhenCache;
    }

    public void setAutoRefreshWhenCache(boolean autoRefreshWhenCache) {
        this.autoRefreshWhenCache = autoRefreshWhenCache;
    }
    
    public float getMaxAspectRatioDif(){
        return maxAspectRatioDif;
    }

    public void setMaxAspectRatioDif(float maxAspectRatioDif) {
        this.maxAspectRatioDif = maxAspectRatioDif;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public boolean isAdDotGone() {
        return adDotGone;
    }

    public void setAdDotGone(boolean adDotGone) {
        this.adDotGone = adDotGone;
    }

    public int getAdDotNormalColor() {
        return adDotNormalColor;
    }

    public void setAdDotNormalColor(int adDotNormalColor) {
        this.adDotNormalColor = adDotNormalColor;
    }

    public int getAdDotSelectedColor() {
        return adDotSelectedColor;
    }

    public void setAdDotSelectedColor(int adDotSelectedColor) {
        this.adDotSelectedColor = adDotSelectedColor;
    }

    public int getMaxTryReqCountDuringCache() {
        return maxTryReqCountDuringCache;
    }

    public void setMaxTryReqCountDuringCache(int maxTryReqCountDuringCache) {
        this.maxTryReqCountDuringCache = maxTryReqCountDuringCache;
    }

    public boolean isOptimize() {
        return optimize;
    }

    public void setOptimize(boolean optimize) {
        this.optimize = optimize;
    }

    /**
     * isv and sv read and write field sv, which starts false and is passed on by copy.
     */
    public boolean isv() {
        return sv;
    }

    public void sv(boolean sv) {
        this.sv = sv;
    }

    /**
     * id and sd read and write field d, which starts true in the initializer and is passed on by
     * copy through sd.
     */
    public boolean id() {
        return d;
    }

    public void sd(boolean d) {
        this.d = d;
    }

    public String getInterfaceDomain() {
        // A null domain falls back to a built-in default on every read. Setting null again
        // restores that default rather than storing an empty value.
        return interfaceDomain == null ? "http://advert.example" : interfaceDomain;
    }

    public void setInterfaceDomain(String interfaceDomain) {
        this.interfaceDomain = interfaceDomain;
    }

    public String getInterfaceAd() {
        // Like the domain, each endpoint path falls back to a built-in default while its field is
        // null. The default paths begin with a slash, matching the Builder note that the domain
        // carries no trailing one.
        return interfaceAd == null ? "/api/open/v2/advert-sdk/get.htm" : interfaceAd;
    }

    public void setInterfaceAd(String interfaceAd) {
        this.interfaceAd = interfaceAd;
    }

    public String getInterfaceDefaultAd() {
        return interfaceDefaultAd == null ? "/api/open/v2/advert-sdk/get-default-advert.htm" : interfaceDefaultAd;
    }

    public void setInterfaceDefaultAd(String interfaceDefaultAd) {
        this.interfaceDefaultAd = interfaceDefaultAd;
    }

    public String getInterfaceOfflineTrack() {
        return interfaceOfflineTrack == null ? "/api/open/v2/advert-sdk/offline.htm" : interfaceOfflineTrack;
    }

    public void setInterfaceOfflineTrack(String interfaceOfflineTrack) {
        this.interfaceOfflineTrack = interfaceOfflineTrack;
    }

    public AdItemFilter getAdItemFilter() {
        return adItemFilter;
    }

    public void setAdItemFilter(AdItemFilter adItemFilter) {
        this.adItemFilter = adItemFilter;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public int getAdId() {
        return adId;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }

    public AdvertTrackOptions getTrackOptions() {
        return trackOptions;
    }

    public void setTrackOptions(AdvertTrackOptions trackOptions) {
        this.trackOptions = trackOptions;
    }

    public int getDefaultImageId() {
        return defaultImageId;
    }

    public void setDefaultImageId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    /**
     * Any value of zero or below leaves caching off, because isCacheTypeOptions and both cache
     * readers test for greater than zero. The field is also public, so it can change without this
     * setter.
     */
    public int getCacheLongMs() {
        return cacheLongMs;
    }

    public void setCacheLongMs(int cacheLongMs) {
        this.cacheLongMs = cacheLongMs;
    }

    public int getAdItemScrollDurationMs() {
        return adItemScrollDurationMs;
    }

    public void setAdItemScrollDurationMs(int adItemScrollDurationMs) {
        this.adItemScrollDurationMs = adItemScrollDurationMs;
    }

    public int getAdDotSizeInDp() {
        return adDotSizeInDp;
    }

    public void setAdDotSizeInDp(int adDotSizeInDp) {
        this.adDotSizeInDp = adDotSizeInDp;
    }

    public AdArtifact getAdArtifact() {
        return adArtifact;
    }

    /**
     * Package-private, so only code in this package attaches the fetched artifact; the artifact's
     * owner is fixed by its own constructor, not here.
     */
    void setAdArtifact(AdArtifact adArtifact) {
        this.adArtifact = adArtifact;
    }

    @Override
    public void copy(AdOptions retOptions) {
        // Raw fields are copied rather than getter results, so null endpoints stay null in the
        // target and still resolve to the defaults there.
        retOptions.setAdId(adId);
        // The animation, and below it the item filter, end up as the same objects in both
        // instances; only the track options and the artifact get new copies.
        retOptions.setAnimation(animation);
        retOptions.setDefaultImageId(defaultImageId);
        retOptions.setInterfaceDomain(interfaceDomain);
        retOptions.setInterfaceAd(interfaceAd);
        retOptions.setInterfaceDefaultAd(interfaceDefaultAd);
        retOptions.setInterfaceOfflineTrack(interfaceOfflineTrack);
        retOptions.setAdItemFilter(adItemFilter);
        retOptions.setCacheLongMs(cacheLongMs);
        retOptions.setAdItemScrollDurationMs(adItemScrollDurationMs);
        retOptions.setAdDotSizeInDp(adDotSizeInDp);
        retOptions.sd(d);
        retOptions.sv(sv);
        retOptions.setOptimize(optimize);
        retOptions.setMaxTryReqCountDuringCache(maxTryReqCountDuringCache);

        // The track options go into a new AdvertTrackOptions, so a later setTrackView or
        // setTrackClick on one instance changes only its own object. When the source has none, the
        // target's current track options are left as they are.
        if (trackOptions != null) {
            AdvertTrackOptions att = new AdvertTrackOptions();
            trackOptions.copy(att);
            retOptions.setTrackOptions(att);
        }

        // The new artifact is built with this as owner, then AdArtifact.copy overwrites that with
        // the source artifact's owner and carries over both adverts and fetch times. The per-item
        // marks are not carried, so the target's artifact starts with an empty map.
        if (getAdArtifact() != null) {
            AdArtifact adAr = new AdArtifact(this);
            getAdArtifact().copy(adAr);
            retOptions.setAdArtifact(adAr);
        }
        retOptions.setAdDotNormalColor(adDotNormalColor);
        retOptions.setAdDotSelectedColor(adDotSelectedColor);
        retOptions.setAdDotGone(adDotGone);
        // This replaces whatever remote tolerance the target's own initializer loaded when it was
        // created.
        retOptions.setMaxAspectRatioDif(maxAspectRatioDif);
        retOptions.setAspectRatio(aspectRatio);
        retOptions.setAutoRefreshWhenCache(autoRefreshWhenCache);
    }

    public boolean isCacheTypeOptions() {
        // Zero counts as no cache, the same as the documented -1.
        return getCacheLongMs() > 0;
    }

    public boolean isInCacheTime() {
        // Only the artifact and the main fetch time are checked here, not cacheLongMs or whether
        // an advert is present. Example: fetched at 10000 ms and now 10500 ms with cacheLongMs 600
        // gives 500 <= 600, so true. With cacheLongMs -1, any non-negative elapsed time gives
        // false.
        return getAdArtifact() != null && (System.currentTimeMillis() - getAdArtifact().getFetchTimeMs()) <= getCacheLongMs();
    }

    /**
     * 专门为了获取<strong>有效的缓存</strong>而存在
     *
     * @return 缓存的广告
     */
    public Ad getCachedAd() {
        // Null comes back in four cases: caching off, no artifact, no advert in it, or expired.
        // Only the first returns silently; each of the others logs its reason.
        if (getCacheLongMs() > 0) {
            AdLogger.i("try to load ad from mem(cacheLongMs:" + getCacheLongMs() + ").");
            if (getAdArtifact() != null) {
                if (getAdArtifact().getAd() != null) {
                    // Age is measured from the main advert's fetch time and the limit is
                    // inclusive. With cacheLongMs 5000, an advert aged exactly 5000 ms is returned
                    // and one aged 5001 ms is not.
                    long duration = System.currentTimeMillis() - getAdArtifact().getFetchTimeMs();
                    if (duration <= getCacheLongMs()) {
                        AdLogger.i("load ad from mem success(duration:" + duration + "ms).");
                        return getAdArtifact().getAd();
                    }
                    // An expired advert is not removed from the artifact; it stays there and this
                    // call returns null.
                    AdLogger.i("cache of " + getAdId() + " expire in mem(duration:" + duration + "ms),try load from db.");
                } else {
                    AdLogger.i("try to load ad from mem fail,can not found ad.");
                }
            } else {
                AdLogger.i("try to load ad from mem fail,allowed cache with cacheLongMs " + getCacheLongMs() + " but without artifact.");
            }
        }
        return null;
    }

    /**
     * 专门为了获取<strong>有效的缓存</strong>而存在
     *
     * @return 缓存的广告
     */
    public Ad getCachedDefaultAd() {
        // These are the same checks as getCachedAd, but against the default advert and its own
        // fetch time, so the two expire independently. Example: with cacheLongMs 5000, a main
        // advert fetched 1000 ms ago is served by getCachedAd, while a default advert fetched 9000
        // ms ago makes this method return null.
        if (getCacheLongMs() > 0) {
            AdLogger.i("(default)try to load ad from mem(cacheLongMs:" + getCacheLongMs() + ").");
            if (getAdArtifact() != null) {
                if (getAdArtifact().getDefaultAd() != null) {
                    long duration = System.currentTimeMillis() - getAdArtifact().getDefaultFetchTimeMs();
                    if (duration <= getCacheLongMs()) {
                        AdLogger.i("(default)load ad from mem success(duration:" + duration + "ms).");
                        return getAdArtifact().getDefaultAd();
                    }
                    AdLogger.i("(default)cache of " + getAdId() + " expire in mem(duration:" + duration + "ms),try load from db.");
                } else {
                    AdLogger.i("(default)try to load ad from mem fail,can not found ad.");
                }
            } else {
                AdLogger.i("(default)try to load ad from mem fail,allowed cache with cacheLongMs " + getCacheLongMs() + " but without artifact.");
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Used for logging; it prints the artifact and most settings, but not adId, animation,
        // filter, track options, default image id or autoRefreshWhenCache.
        return "AdOptions{\r\n" +
                "\n 产物：" + adArtifact +
                ",\r\n\n cacheLongMs=" + cacheLongMs +
                ",\r\n\n interfaceDomain='" + interfaceDomain + '\'' +
                ",\r\n\n interfaceAd='" + interfaceAd + '\'' +
                ",\r\n\n interfaceDefaultAd='" + interfaceDefaultAd + '\'' +
                ",\r\n\n interfaceOfflineTrack='" + interfaceOfflineTrack + '\'' +
                ",\r\n\n adItemScrollDurationMs=" + adItemScrollDurationMs +
                ",\r\n\n d=" + d +
                ",\r\n\n sv=" + sv +
                ",\r\n\n optimize=" + optimize +
                ",\r\n\n maxTryReqCountDuringCache=" + maxTryReqCountDuringCache +
                ",\r\n\n adDotSelectedColor=" + adDotSelectedColor +
                ",\r\n\n adDotNormalColor=" + adDotNormalColor +
                ",\r\n\n adDotSizeInDp=" + adDotSizeInDp +
                ",\r\n\n aspectRatio=" + aspectRatio +
                ",\r\n\n maxAspectRatioDif=" + maxAspectRatioDif +
                ",\r\n\n adDotGone=" + adDotGone +
                "\r\n\n}";
    }

    /**
     * 多广告时的条目过滤器：返回true的条目被移除
     */
    public interface AdItemFilter {
        boolean doFilter(AdItem item);
    }

    /**
     * 提供一次加载所用的全部过滤器
     */
    public interface AdItemFilterProvider {
        List<AdItemFilter> getFilters();
    }

    /**
     * The Builder creates its AdOptions in the constructor, and build returns that same instance
     * on every call. Setter calls made after build still change the options already handed out.
     */
    public static class Builder {
        private AdOptions ret;
        private int mAdId = -1;

        public Builder(int adId) {
            this.mAdId = adId;
            // Ad.isStartUp chooses the concrete class once. The two startup-only setters repeat
            // this test on the stored id before casting.
            if (Ad.isStartUp(adId)) {
                ret = new AdOptionsStartupImpl();
            } else {
                ret = new AdOptions();
            }
            ret.setAdId(adId);
            // Track options start with both flags true and are always present on a built instance.
            // setTrackView and setTrackClick depend on that, since they call through
            // getTrackOptions without a null check.
            ret.setTrackOptions(new AdvertTrackOptions(true, true));
        }

        /**
         * 设置广告指示器未选制颜色
         */
        public Builder setAdDotNormalColor(int color) {
            ret.setAdDotNormalColor(color);
            return this;
        }

        /**
         * 设置广告指示器选制颜色
         */
        public Builder setAdDotSelectedColor(int color) {
            ret.setAdDotSelectedColor(color);
            return this;
        }

        /**
         * 隐藏广告指示器
         */
        public Builder setAdDotGone() {
            // There is no Builder call to turn this back off; only AdOptions.setAdDotGone(false)
            // can clear it.
            ret.setAdDotGone(true);
            return this;
        }

        /**
         * 设置广告指示器大小
         */
        public Builder setAdDotSizeInDp(int dp) {
            ret.setAdDotSizeInDp(dp);
            return this;
        }

        /**
         * 设置最大尝试多少次产生缓存
         */
        public Builder setMaxTryReqCountDuringCache(int maxTryReqCountDuringCache) {
            ret.setMaxTryReqCountDuringCache(maxTryReqCountDuringCache);
            return this;
        }

        /**
         * 设置是否优化
         */
        public Builder setOptimize(boolean optimize) {
            ret.setOptimize(optimize);
            return this;
        }

        public Builder sv(boolean sv) {
            ret.sv(sv);
            return this;
        }

        public Builder sd(boolean d) {
            ret.sd(d);
            return this;
        }

        /**
         * 是否统计展示，默认为true
         */
        public Builder setTrackView(boolean trackView) {
            ret.getTrackOptions().setTrackView(trackView);
            return this;
        }

        /**
         * 设置缓存时长(毫秒)
         */
        public Builder setCacheLongMs(int cacheLongMs) {
            // Values of zero or below keep caching off, since every cache check tests for greater
            // than zero.
            ret.setCacheLongMs(cacheLongMs);
            return this;
        }

        /**
         * 广告过滤器
         */
        public Builder setAdItemFilter(AdItemFilter adItemFilter) {
            ret.setAdItemFilter(adItemFilter);
            return this;
        }

        /**
         * 是否统计点击，默认为true
         */
        public Builder setTrackClick(boolean trackClick) {
            ret.getTrackOptions().setTrackClick(trackClick);
            return this;
        }

        /**
         * 设置默认图片资源id
         */
        public Builder setDefaultAdImageResId(int defaultDrawableId) {
            ret.setDefaultImageId(defaultDrawableId);
            return this;
        }

        /**
         * 设置动画
         */
        public Builder setAnimation(Animation animation) {
            ret.setAnimation(animation);
            return this;
        }

        /**
         * 设置多广告,单广告滚动动画时长
         */
        public Builder setAdItemScrollDurationMs(int durationMs) {
            ret.setAdItemScrollDurationMs(durationMs);
            return this;
        }

        /**
         * 设置自已的广告请求接口
         */
        public Builder setInterfaceAd(String interfaceAd) {
            ret.setInterfaceAd(interfaceAd);
            return this;
        }

        /**
         * 设置自已的默认广告接口
         */
        public Builder setInterfaceDefaultAd(String interfaceDefaultAd) {
            ret.setInterfaceDefaultAd(interfaceDefaultAd);
            return this;
        }

        /**
         * 设置自已的离线统计接口
         */
        public Builder setInterfaceOfflineTrace(String interfaceOfflineTrack) {
            ret.setInterfaceOfflineTrack(interfaceOfflineTrack);
            return this;
        }

        /**
         * 设置域名(不要带/)
         */
        public Builder setInterfaceDomain(String interfaceDomain) {
            // Passing null keeps the built-in default domain, because the getter substitutes it on
            // each read.
            ret.setInterfaceDomain(interfaceDomain);
            return this;
        }

        /**
         * 设置缓存时是否自动刷新
         */
        public Builder setAutoRefreshWhenCache(boolean autoRefresh){
            ret.setAutoRefreshWhenCache(autoRefresh);
            return this;
        }

        /**
         * 设置最大宽高比相对的误差值,默认0.05
         */
        public Builder setMaxAspectRatioDif(float maxAspectRatioDif){
            ret.setMaxAspectRatioDif(maxAspectRatioDif);
            return this;
        }

        /**
         * 设置图片宽度/高度的比率
         */
        public Builder setAspectRatio(float aspectRatio){
            ret.setAspectRatio(aspectRatio);
            return this;
        }

        public AdOptions build() {
            return ret;
        }

        /**
         * 设置开机广告底部图片(内部会检查) 开机广告专用
         */
        public Builder setStartUpBottomImageResId(int imageResId) {
            // This is the same id and test the constructor used to choose the subclass, so the
            // cast targets the class created there. For any other id the value is dropped without
            // notice.
            if (Ad.isStartUp(mAdId)) {
                AdOptionsStartupImpl optionsStartUp = (AdOptionsStartupImpl) ret;
                optionsStartUp.setDefaultBottomImageId(imageResId);
            }
            return this;
        }

        /**
         * 请求开机广告数据加载最大时长 开机广告专用
         */
        public Builder setMaxDataLoadingTimeMs(int timeMs) {
            // Same guard as the bottom image setter: for ids that are not startup placements the
            // timeout is ignored.
            if (Ad.isStartUp(mAdId)) {
                AdOptionsStartupImpl optionsStartUp = (AdOptionsStartupImpl) ret;
                optionsStartUp.setMaxDataLoadingTimeMs(timeMs);
            }
            return this;
        }
    }

    /**
     *实例配置的产物
     */
    public static class AdArtifact implements Copyable<AdArtifact> {
        /**
         * Back-reference to the options this artifact belongs to; copy passes it on unchanged.
         */
        private AdOptions owner;

        /**
         * The main and default adverts each keep their own fetch time in milliseconds. The cache
         * readers subtract these from System.currentTimeMillis and compare the result with
         * cacheLongMs.
         */
        private Ad ad;
        private long fetchTimeMs;
        private Ad defaultAd;
        private long defaultFetchTimeMs;

        /**
         * 每个item的标记
         */
        private final Map<AdItem, Boolean> map = new HashMap<AdItem, Boolean>();

        /**
         * The owner is fixed here, but copy may later replace it through setOwner.
         */
        public AdArtifact(AdOptions owner) {
            this.owner = owner;
        }

        @Override
        public String toString() {
            // Prints only the two fetch times, not the adverts or item marks.
            return "AdArtifact{" +
                    "\r\n\n\n fetchTimeMs=" + getFetchTimeMs() +
                    ",\r\n\n\n defaultFetchTimeMs=" + getDefaultFetchTimeMs() +
                    "\r\n\n}";
        }

        @Override
        public void copy(AdArtifact retAd) {
            // Adverts are passed by reference. The item map is not touched, so marks made through
            // sv stay with the source artifact only.
            retAd.setAd(ad);
            retAd.setFetchTimeMs(fetchTimeMs);
            retAd.setDefaultAd(defaultAd);
            retAd.setDefaultFetchTimeMs(defaultFetchTimeMs);
            retAd.setOwner(owner);
        }

        /**
         * Only true is ever stored and the private map has no removal path, so a mark stays for
         * the artifact's lifetime. The HashMap is keyed by AdItem, so matching depends on AdItem's
         * equals and hashCode, and a null item is accepted as a key.
         */
        void sv(AdItem item) {
            map.put(item, true);
        }

        void setOwner(AdOptions owner) {
            this.owner = owner;
        }

        /**
         * Returns true only for an item earlier passed to sv. An unmarked item, or null when never
         * marked, gives a null lookup and so false.
         */
        public boolean iv(AdItem item) {
            Boolean flag = map.get(item);
            if (flag != null && flag.booleanValue()) {
                return true;
            }
            return false;
        }

        /**
         * Package-private accessors: only this package reads or replaces the adverts and their
         * times, which getCachedAd and getCachedDefaultAd then consume.
         */
        Ad getAd() {
            return ad;
        }

        Ad getDefaultAd() {
            return defaultAd;
        }

        long getDefaultFetchTimeMs() {
            return defaultFetchTimeMs;
        }

        void setDefaultFetchTimeMs(long defaultFetchTimeMs) {
            this.defaultFetchTimeMs = defaultFetchTimeMs;
        }

        void setDefaultAd(Ad defaultAd) {
            this.defaultAd = defaultAd;
        }

        void setAd(Ad ad) {
            this.ad = ad;
        }

        long getFetchTimeMs() {
            return fetchTimeMs;
        }

        void setFetchTimeMs(long fetchTimeMs) {
            this.fetchTimeMs = fetchTimeMs;
        }
    }
}
