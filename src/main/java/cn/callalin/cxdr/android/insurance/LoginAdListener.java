/*
 * Reacts to the login screen's ad by logging each callback. When the ad is dismissed, it opens the
 * main screen unless the user left the app through the ad first.
 */
package cn.callalin.cxdr.android.insurance;

import android.util.Log;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdListener;

import java.util.List;

class LoginAdListener implements AdListener {

    final Login login;

    LoginAdListener(Login login) {
        this.login = login;
    }

    @Override
    public void onAdDismiss() {
        Log.d("chexian", "onAdDismiss");
        //启动首页
        if (!login.navigateOnResume) {
            login.openMainActivity();
        }
    }

    @Override
    public void onAdLoaded(List<AdItemHandler> list) {
        Log.d("chexian", "onAdLoaded");
    }

    @Override
    public void onReceiveError(Throwable throwable) {
        // A load error is only logged and does not open the main screen.
        Log.e("chexian", "onReceiveError", throwable);
    }

    @Override
    public void onLeaveApp() {
        // This flag makes any later onAdDismiss skip openMainActivity.
        login.navigateOnResume = true;
        Log.d("chexian", "onLeaveApp");
    }
}
