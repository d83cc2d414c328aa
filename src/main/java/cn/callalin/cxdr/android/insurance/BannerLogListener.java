package cn.callalin.cxdr.android.insurance;

import android.util.Log;

/**
 * Banner callbacks from the ad library only write debug logs here; the methods with empty bodies
 * ignore their events.
 */
class BannerLogListener implements com.galrovel.android.sdk.zplayad.b.a.a {

    final Main main;

    BannerLogListener(Main main) {
        this.main = main;
    }

    @Override
    public void a(String s) {
    }

    @Override
    public void b(String s) {
        Log.d("warren", "banner请求失败 msg=" + s);
    }

    @Override
    public void c(String s) {
    }

    @Override
    public void d(String s) {
        Log.d("warren", "banner请求成功");
    }

    @Override
    public void a() {
        Log.d("warren", "banner展示成功");
    }

    @Override
    public void b() {
    }

    @Override
    public void e(String s) {
        Log.d("warren", "banner展示失败");
    }
}
