/*
 * Receives banner ad callbacks and writes debug log lines for load failure, request success, show
 * success and show failure. The other callbacks do nothing.
 */
package cn.callalin.cxdr.android.insurance;

import android.util.Log;

import com.galrovel.android.sdk.zplayad.ads.banner.BannerListener;

class BannerLogListener implements BannerListener {

    final Main main;

    BannerLogListener(Main main) {
        this.main = main;
    }

    @Override
    public void onLoadComplete(String s) {
    }

    @Override
    public void onLoadError(String s) {
        Log.d("warren", "banner请求失败 msg=" + s);
    }

    @Override
    public void onLoadStart(String s) {
    }

    @Override
    public void onLog(String s) {
        // The argument is not logged, so every onLog call produces the same request-success line.
        Log.d("warren", "banner请求成功");
    }

    @Override
    public void onShow() {
        Log.d("warren", "banner展示成功");
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onErrorCode(String s) {
        Log.d("warren", "banner展示失败");
    }
}
