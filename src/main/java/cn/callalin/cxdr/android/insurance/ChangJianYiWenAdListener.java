/*
 * Ad callback for a ChangJianYiWen screen: a load error or a dismissal hides the owner's adView
 * entirely, while a successful load and leaving the app change nothing, so the view stays as it
 * was.
 */
package cn.callalin.cxdr.android.insurance;

import android.view.View;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdListener;

import java.util.List;

class ChangJianYiWenAdListener implements AdListener {
    final ChangJianYiWen owner;

    ChangJianYiWenAdListener(ChangJianYiWen owner) {
        this.owner = owner;
    }

    @Override
    public void onReceiveError(Throwable throwable) {
        owner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded(List<AdItemHandler> list) {
    }

    @Override
    public void onAdDismiss() {
        owner.adView.setVisibility(View.GONE);
    }

    @Override
    public void onLeaveApp() {
    }
}
