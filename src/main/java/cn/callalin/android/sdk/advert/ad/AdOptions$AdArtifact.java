package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import java.util.HashMap;
import java.util.Map;

/**
 *实例配置的产物
 */
public  class AdOptions$AdArtifact implements Copyable<AdOptions$AdArtifact> {
    /**
     * Kept as a plain reference; copy hands the same owner to the target.
     */
    private AdOptions owner;

    private Ad ad;
    private long fetchTimeMs;
    private Ad defaultAd;
    private long defaultFetchTimeMs;

    /**
     * 每个item的标记
     */
    private final Map<AdItem, Boolean> map = new HashMap<AdItem, Boolean>();

    public AdOptions$AdArtifact(AdOptions owner) {
        this.owner = owner;
    }

    @Override
    public String toString() {
        return "AdArtifact{" +
                "\r\n\n\n fetchTimeMs=" + getFetchTimeMs() +
                ",\r\n\n\n defaultFetchTimeMs=" + getDefaultFetchTimeMs() +
                "\r\n\n}";
    }

    @Override
    public void copy(AdOptions$AdArtifact retAd) {
        // Both ads are shared by reference. The item marks are not copied, so the target keeps
        // whatever marks it already had.
        retAd.setAd(ad);
        retAd.setFetchTimeMs(fetchTimeMs);
        retAd.setDefaultAd(defaultAd);
        retAd.setDefaultFetchTimeMs(defaultFetchTimeMs);
        retAd.setOwner(owner);
    }

    /**
     * Marks are only ever set to true and never removed. Lookups depend on AdItem's equals and
     * hashCode.
     */
    void sv(AdItem item) {
        map.put(item, true);
    }

    void setOwner(AdOptions owner) {
        this.owner = owner;
    }

    /**
     * An item that was never marked gives false, so this works as a membership test.
     */
    public boolean iv(AdItem item) {
        Boolean flag = map.get(item);
        if (flag != null && flag.booleanValue()) {
            return true;
        }
        return false;
    }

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
