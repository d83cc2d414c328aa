/*
 * Options for the startup ad that add a bottom image id and a data loading time limit.
 */
package cn.callalin.android.sdk.advert.ad;

/**
 * 开机广告的选项：底部品牌图片和数据加载的最大时长
 */
public class AdOptionsStartupImpl extends AdOptions {
    private int defaultBottomImageId;
    private int maxDataLoadingTimeMs;

    public AdOptionsStartupImpl() {
    }

    public int getDefaultBottomImageId() {
        return defaultBottomImageId;
    }

    public void setDefaultBottomImageId(int defaultBottomImageId) {
        this.defaultBottomImageId = defaultBottomImageId;
    }

    public int getMaxDataLoadingTimeMs() {
        return maxDataLoadingTimeMs;
    }

    public void setMaxDataLoadingTimeMs(int maxDataLoadingTimeMs) {
        this.maxDataLoadingTimeMs = maxDataLoadingTimeMs;
    }

    /**
     * The base fields are copied first; the two extra fields are copied only when the target is
     * also a startup options object.
     */
    @Override
    public void copy(AdOptions retOptions) {
        super.copy(retOptions);
        if (retOptions instanceof AdOptionsStartupImpl) {
            ((AdOptionsStartupImpl) retOptions).setDefaultBottomImageId(defaultBottomImageId);
            ((AdOptionsStartupImpl) retOptions).setMaxDataLoadingTimeMs(maxDataLoadingTimeMs);
        }
    }
}
