/*
 * An interceptable item-view event that adds the ad's AdOptions to the view's inner id, the ad and
 * the item.
 */
package cn.callalin.android.sdk.advert.event.target;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * 广告条目被展示
 */
public final class EventAIV extends EventBase {
    private final AdOptions options;

    public EventAIV(int adViewInnerId, Ad ad, AdItem adItem, AdOptions options) {
        // Passing true marks the event as interceptable.
        super(true, adViewInnerId, ad, adItem);
        this.options = options;
    }

    public AdOptions getOptions() {
        return options;
    }
}
