/*
 * Results of a load: success, failure, or a request that was cancelled for a type and id.
 */
package cn.callalin.android.sdk.advert.ad;

import cn.callalin.android.sdk.advert.bean.Ad;

/**
 * AdLoader的结果，在UI线程回调
 */
interface AdLoadListener {
    void onLoaded(Ad ad);

    void onFailure(Throwable exception);

    void onCancelRequestAd(int adType, int adId);
}
