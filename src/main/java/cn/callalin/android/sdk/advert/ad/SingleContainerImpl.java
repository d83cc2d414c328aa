/*
 * Makes the view for a container's single default page.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.view.View;

import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * 只有一页的默认广告：没有条目，显示选项里的默认图片
 */
class SingleContainerImpl implements AdView.ViewProvider {
    private final Context context;
    private final int adViewInnerId;
    private final Ad defAd;
    private final AdOptions options;

    SingleContainerImpl(Context context, int adViewInnerId, Ad defAd, AdOptions options) {
        this.context = context;
        this.adViewInnerId = adViewInnerId;
        this.defAd = defAd;
        this.options = options;
    }

    @Override
    public View createNewView() {
        // The item passed is null, so the factory builds the default view; each call returns a new
        // view.
        return AdItemFactory.getInstance().createView(context, adViewInnerId, defAd, null, options);
    }
}
