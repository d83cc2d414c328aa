package cn.callalin.android.sdk.advert.ad;

import android.view.animation.Animation;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.track.AdvertTrackOptions;

/**
 * Fills a single options instance in place. build hands back that same instance, so builder calls
 * made after build still change it.
 */
public class AdOptions$Builder {
    private AdOptions ret;
    private int mAdId = -1;

    public AdOptions$Builder(int adId) {
        this.mAdId = adId;
        // Startup ids get the startup subclass. The startup-only setters at the end depend on this
        // choice.
        if (Ad.isStartUp(adId)) {
            ret = new AdOptionsStartupImpl();
        } else {
            ret = new AdOptions();
        }
        ret.setAdId(adId);
        // Track options exist from the start with view and click tracking on. setTrackView and
        // setTrackClick call into them with no null check.
        ret.setTrackOptions(new AdvertTrackOptions(true, true));
    }

    /**
     * 设置广告指示器未选制颜色
     */
    public AdOptions$Builder setAdDotNormalColor(int color) {
        ret.setAdDotNormalColor(color);
        return this;
    }

    /**
     * 设置广告指示器选制颜色
     */
    public AdOptions$Builder setAdDotSelectedColor(int color) {
        ret.setAdDotSelectedColor(color);
        return this;
    }

    /**
     * 隐藏广告指示器
     */
    public AdOptions$Builder setAdDotGone() {
        // The builder can only hide the dots; it has no call to show them again.
        ret.setAdDotGone(true);
        return this;
    }

    /**
     * 设置广告指示器大小
     */
    public AdOptions$Builder setAdDotSizeInDp(int dp) {
        ret.setAdDotSizeInDp(dp);
        return this;
    }

    /**
     * 设置最大尝试多少次产生缓存
     */
    public AdOptions$Builder setMaxTryReqCountDuringCache(int maxTryReqCountDuringCache) {
        ret.setMaxTryReqCountDuringCache(maxTryReqCountDuringCache);
        return this;
    }

    /**
     * 设置是否优化
     */
    public AdOptions$Builder setOptimize(boolean optimize) {
        ret.setOptimize(optimize);
        return this;
    }

    public AdOptions$Builder sv(boolean sv) {
        ret.sv(sv);
        return this;
    }

    public AdOptions$Builder sd(boolean d) {
        ret.sd(d);
        return this;
    }

    /**
     * 是否统计展示，默认为true
     */
    public AdOptions$Builder setTrackView(boolean trackView) {
        ret.getTrackOptions().setTrackView(trackView);
        return this;
    }

    /**
     * 设置缓存时长(毫秒)
     */
    public AdOptions$Builder setCacheLongMs(int cacheLongMs) {
        ret.setCacheLongMs(cacheLongMs);
        return this;
    }

    /**
     * 广告过滤器
     */
    public AdOptions$Builder setAdItemFilter(AdOptions$AdItemFilter adItemFilter) {
        ret.setAdItemFilter(adItemFilter);
        return this;
    }

    /**
     * 是否统计点击，默认为true
     */
    public AdOptions$Builder setTrackClick(boolean trackClick) {
        ret.getTrackOptions().setTrackClick(trackClick);
        return this;
    }
    
    /**
     * 设置默认图片资源id
     */
    public AdOptions$Builder setDefaultAdImageResId(int defaultDrawableId) {
        ret.setDefaultImageId(defaultDrawableId);
        return this;
    }

    /**
     * 设置动画
     */
    public AdOptions$Builder setAnimation(Animation animation) {
        ret.setAnimation(animation);
        return this;
    }

    /**
     * 设置多广告,单广告滚动动画时长
     */
    public AdOptions$Builder setAdItemScrollDurationMs(int durationMs) {
        ret.setAdItemScrollDurationMs(durationMs);
        return this;
    }

    /**
     * 设置自已的广告请求接口
     */
    public AdOptions$Builder setInterfaceAd(String interfaceAd) {
        ret.setInterfaceAd(interfaceAd);
        return this;
    }

    /**
     * 设置自已的默认广告接口
     */
    public AdOptions$Builder setInterfaceDefaultAd(String interfaceDefaultAd) {
        ret.setInterfaceDefaultAd(interfaceDefaultAd);
        return this;
    }

    /**
     * 设置自已的离线统计接口
     */
    public AdOptions$Builder setInterfaceOfflineTrace(String interfaceOfflineTrack) {
        ret.setInterfaceOfflineTrack(interfaceOfflineTrack);
        return this;
    }

    /**
     * 设置域名(不要带/)
     */
    public AdOptions$Builder setInterfaceDomain(String interfaceDomain) {
        // The built-in paths begin with "/", which is why the domain should not end with one.
        ret.setInterfaceDomain(interfaceDomain);
        return this;
    }

    /**
     * 设置缓存时是否自动刷新
     */
    public AdOptions$Builder setAutoRefreshWhenCache(boolean autoRefresh){
        ret.setAutoRefreshWhenCache(autoRefresh);
        return this;
    }

    /**
     * 设置最大宽高比相对的误差值,默认0.05
     */
    public AdOptions$Builder setMaxAspectRatioDif(float maxAspectRatioDif){
        ret.setMaxAspectRatioDif(maxAspectRatioDif);
        return this;
    }
    
    /**
     * 设置图片宽度/高度的比率
     */
    public AdOptions$Builder setAspectRatio(float aspectRatio){
        ret.setAspectRatio(aspectRatio);
        return this;
    }
    
    /**
     * Returns the builder's own instance, not a copy.
     */
    public AdOptions build() {
        return ret;
    }

    /**
     * 设置开机广告底部图片(内部会检查) 开机广告专用
     */
    public AdOptions$Builder setStartUpBottomImageResId(int imageResId) {
        // This is the same isStartUp check the constructor used, so the cast matches the class it
        // created. For any other id the value is dropped without notice.
        if (Ad.isStartUp(mAdId)) {
            AdOptionsStartupImpl optionsStartUp = (AdOptionsStartupImpl) ret;
            optionsStartUp.setDefaultBottomImageId(imageResId);
        }
        return this;
    }

    /**
     * 请求开机广告数据加载最大时长 开机广告专用
     */
    public AdOptions$Builder setMaxDataLoadingTimeMs(int timeMs) {
        // As above, the value is ignored unless the id is a startup id.
        if (Ad.isStartUp(mAdId)) {
            AdOptionsStartupImpl optionsStartUp = (AdOptionsStartupImpl) ret;
            optionsStartUp.setMaxDataLoadingTimeMs(timeMs);
        }
        return this;
    }
}
