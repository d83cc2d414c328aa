/*
 * Callback that receives loaded ad items, or the load error.
 */
package cn.callalin.android.sdk.advert.ad;

import java.util.List;

/**
 * 只要广告数据、不展示时的回调
 */
public interface AdDataListener {
    void onAdLoaded(List<AdItemHandler> handlerList);

    void onReceiveError(Throwable exception);
}
