/*
 * Holds the view id, ad, item and options of one loaded item for whoever uses the ad; the
 * constructor only stores them.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * 已加载的一个广告条目，交给使用方
 */
public class AdItemHandler {
    private final int adViewInnerId;
    private final Ad ad;
    private final AdItem item;
    private final AdOptions options;

    public AdItemHandler(int adViewInnerId, Ad ad, AdItem item, AdOptions options) {
        this.adViewInnerId = adViewInnerId;
        this.ad = ad;
        this.item = item;
        this.options = options;
    }
}
