/*
 * Plain slide container that passes no ad to AdItemContainerSlideImpl and, when the options carry
 * a positive default image id, appends a placeholder ad view built on copied options with click
 * and view tracking turned off. Unlike the forever pager, it adds the placeholder with updateNow
 * true, and its addCustomView refreshes through updateView alone, without notifying an adapter.
 * getLoopCount is fixed at -1.
 */
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;

import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.event.EventBus;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.Excep;

class FadeContainerSlideImpl extends AdItemContainerSlideImpl {


    public FadeContainerSlideImpl(boolean requestParentIntercept, Context context, int adViewInnerId, AdOptions options, EventBus eventBus) {
        super(requestParentIntercept, context, adViewInnerId, null, options, eventBus);
        if (options != null) {
            if (options.getDefaultImageId() <= 0) {
                AdLogger.v(FadeContainerSlideImpl.class.getSimpleName() + ": can not found default ad image,skip add default View.");
            } else {
                Ad defAd = new Ad();
                defAd.setId(options.getAdId());
                try {
                    // The copy is made through the options' runtime class, so that class needs an
                    // accessible no-arg constructor; any exception is wrapped and handed to
                    // Excep.throwOrFire.
                    AdOptions childOptions = options.getClass().newInstance();
                    options.copy(childOptions);
                    childOptions.getTrackOptions().setTrackClick(false);
                    childOptions.getTrackOptions().setTrackView(false);
                    AdView.ViewProvider viewProvider = new SingleContainerImpl(context, adViewInnerId, defAd, childOptions);
                    AdView.ViewInfo viewInfo = new AdView.ViewInfo(viewProvider, -3);
                    addCustomView(viewInfo, true);
                } catch (Exception e) {
                    Excep.throwOrFire(null, new RuntimeException(e));
                }
            }
        }
    }

    @Override
    public int getLoopCount() {
        return -1;
    }

    @Override
    public void addCustomView(AdView.ViewInfo viewInfo, boolean updateNow) {
        // Same placement rules as the forever container: -1 and -3 append, -2 prepends, and other
        // values are list indexes.
        if (viewInfo.getInsertLocation() == -1) {
            viewInfoList.add(viewInfo);
        } else if (viewInfo.getInsertLocation() == -2) {
            viewInfoList.add(0, viewInfo);
        } else if (viewInfo.getInsertLocation() == -3) {
            viewInfoList.add(viewInfo);
        } else {
            viewInfoList.add(viewInfo.getInsertLocation(), viewInfo);
        }
        if (updateNow) {
            updateView();
        }
    }
}
