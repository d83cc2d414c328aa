/*
 * Hides main.advertView when the ad is dismissed or fails, using GONE so the empty ad area takes
 * no layout space. Loading and leaving the app change nothing.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdListener;

import java.util.List;

class MainAdHideListener implements AdListener {

    final Main main;

    MainAdHideListener(Main main) {
        this.main = main;
    }

    @Override
    public void onAdDismiss() {
        main.advertView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(List<AdItemHandler> list) {
    }

    @Override
    public void onReceiveError(Throwable throwable) {
        main.advertView.setVisibility(View.GONE);
    }

    @Override
    public void onLeaveApp() {

    }
}
