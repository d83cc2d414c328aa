/*
 * Chooses the AdItemView subclass for one ad item, through a lazily created shared instance. A
 * dialog extra on the ad is checked first, then the startup flag. Otherwise the item decides
 * between an image view, also used when the item is null, and a text view.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.EventBusFactory;

class AdItemFactory {
    /**
     * 内部静态实例
     */
    private static AdItemFactory instance = null;

    /**
     * 获取实例
     */
    public static AdItemFactory getInstance() {
        // Lazy, unsynchronized creation; later calls reuse the first instance.
        if (instance == null) {
            instance = new AdItemFactory();
        }
        return instance;
    }

    /**
     * 私有构造
     */
    private AdItemFactory() {

    }

    /**
     * 创建
     */
    public AdItemView createView(Context context,
                                 int adViewInnerId,
                                 Ad ad,
                                 AdItem item,
                                 AdOptions adOptions) {
        AdItemView result;
        // Check order matters: a startup ad that also has a dialog extra still gets the dialog
        // view.
        if (ad.getDialogAdExtra() != null) {
            //对话框
            result = new AdItemDialogViewImpl(context, adViewInnerId, ad, item, EventBusFactory.getBus(), adOptions);
        } else {
            if (ad.isStartup()) {
                //开机广告
                result = new AdItemStartUpViewImpl(context, adViewInnerId, ad, item, EventBusFactory.getInstance().getEventBus(), adOptions);
            } else {
                // A null item takes the image branch, so the text view always receives a non-null
                // item.
                if (item == null || item.isImageOrProxyAd()) {

                    //图片广告
                    result = new AdItemImageViewImpl(context, adViewInnerId, ad, item, EventBusFactory.getInstance().getEventBus(), adOptions);
                } else {
                    //文字广告
                    result = new AdItemTextViewImpl(context, adViewInnerId, ad, item, EventBusFactory.getInstance().getEventBus(), adOptions);
                }
            }
        }
        return result;
    }
}
