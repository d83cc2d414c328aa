/*
 * Adds to Event an AdView's inner id plus an optional ad and item, all fixed at construction.
 * Subclasses such as EventAdLoadFail pass null for whatever they lack.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * 关于某个AdView（按其内部id）中的广告和条目的事件
 */
public class EventBase extends Event {
    private final int adViewInnerId;
    /**
     * May be null.
     */
    private final Ad ad;
    private final AdItem adItem;

    public EventBase(boolean interceptable, int adViewInnerId, Ad ad, AdItem adItem) {
        super(interceptable);
        this.adViewInnerId = adViewInnerId;
        this.ad = ad;
        this.adItem = adItem;
    }

    public int getAdViewInnerId() {
        return adViewInnerId;
    }

    public Ad getAd() {
        return ad;
    }

    public AdItem getAdItem() {
        return adItem;
    }
}
