/*
 * Picks the view container that will hold an ad's items, based on whether an ad is present and
 * whether paging should loop forever. Callers reach it through one lazily created shared instance.
 * createAdItemContainer returns one of four container types and switches the chosen one to
 * vertical paging when the ad's style asks for scrolling.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.event.EventBusFactory;

final class AdItemContainerFactory {

    /**
     * 私有构造
     */
    private AdItemContainerFactory() {
    }

    /**
     * 内部静态实例
     */
    private static AdItemContainerFactory instance = null;

    /**
     * 获取实例
     */
    public static AdItemContainerFactory getInstance() {
        // Lazy creation without synchronization; the first caller builds the instance and every
        // later call reuses it.
        if (instance == null) {
            instance = new AdItemContainerFactory();
        }
        return instance;
    }

    /**
     * 根据广告选择一个合适的广告显示容器
     */
    public AdItemContainer createAdItemContainer(boolean requestParentIntercept, Context context, int adViewInnerId, Ad ad, boolean forEver, AdOptions adOptions, EventBus bus) {
        AdItemContainer result;
        // With no ad, a fade container is used; the non-looping fade container takes its bus from
        // EventBusFactory, not from the bus parameter.
        if (ad == null) {
            if (forEver) {
                result = new FadeContainerSlideForeverImpl(requestParentIntercept, context, adViewInnerId, ad, adOptions, bus);
            } else {
                result = new FadeContainerSlideImpl(requestParentIntercept, context, adViewInnerId, adOptions, EventBusFactory.getBus());
            }
            return result;
        } else {
            if (forEver) {
                result = new AdItemContainerSlideForeverImpl(requestParentIntercept, context, adViewInnerId, ad, adOptions, bus);
            } else {
                result = new AdItemContainerSlideImpl(requestParentIntercept, context, adViewInnerId, ad, adOptions, bus);
            }
            // The slide type "scroll" turns the chosen slide container vertical; any other value
            // keeps its default orientation.
            if (ad.getStyle().getSlideType().equals("scroll")) {
                result.setOrientationVertical();
            }
            return result;
        }
    }
}
