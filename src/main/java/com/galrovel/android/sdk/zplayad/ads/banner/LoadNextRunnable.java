/*
 * Runs on the UI thread when the page asks for its next ad through JsBridge.loadNext().
 */
package com.galrovel.android.sdk.zplayad.ads.banner;

import android.os.Build;

import com.galrovel.android.sdk.zplayad.SdkConfig;
import com.galrovel.android.sdk.zplayad.web.helper.AdHelper;
import com.galrovel.android.sdk.zplayad.http.HttpRequestTask;

final class LoadNextRunnable implements Runnable {


    JsBridge bridge;

    LoadNextRunnable(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        // The request has the same parameters as Banner.requestAd() except isAsync "0".
        HttpRequestTask localHttpRequestTask = new HttpRequestTask("https://api.example/ad/view", this.bridge.activity);
        localHttpRequestTask.addParam("appKey", SdkConfig.appKey);
        localHttpRequestTask.addParam("appChannel", SdkConfig.appChannel);
        localHttpRequestTask.addParam("os", "0");
        localHttpRequestTask.addParam("uuid", AdHelper.getUuid(this.bridge.activity));
        localHttpRequestTask.addParam("isAsync", "0");
        localHttpRequestTask.addParam("screenMode", AdHelper.getOrientationFlag(this.bridge.activity));
        localHttpRequestTask.addParam("adType", "2");
        localHttpRequestTask.addParam("terminalType", AdHelper.getTabletFlag(SdkConfig.defaultWidth, SdkConfig.defaultHeight, SdkConfig.density));
        localHttpRequestTask.addParam("plmn", AdHelper.getSimOperator(this.bridge.activity));
        localHttpRequestTask.addParam("netEnv", AdHelper.getNetworkCategory(this.bridge.activity));
        localHttpRequestTask.addParam("sdkVersion", "android1.0.2");
        localHttpRequestTask.addParam("osVersion", Build.VERSION.RELEASE);
        localHttpRequestTask.addParam("appVersion", AdHelper.getAppVersionName(this.bridge.activity));
        localHttpRequestTask.addParam("adChannel", "GALROVEL");
        // NextBannerCallback takes the reply and pushes the new ad into the current page; loading
        // and loaded are left unchanged.
        localHttpRequestTask.request(new NextBannerCallback(this));
    }
}
