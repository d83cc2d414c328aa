package com.galrovel.android.sdk.zplayad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.galrovel.android.sdk.zplayad.ads.banner.Banner;
import com.galrovel.android.sdk.zplayad.ads.banner.BannerListener;

/**
 * The banner's entry points as the app calls them: init(activity, appId), createBanner(container,
 * listener), then show() to run, resume() on resume, pause() on pause and destroy() on destroy.
 * One banner at a time.
 */
public final class BannerFacade {
    private static Activity activity;
    private static Banner banner;

    private BannerFacade() {
    }

    /**
     * Sets the app id (the SDK's appKey) and the screen size that the banner falls back to.
     */
    public static void init(Activity act, String appId) {
        activity = act;
        SdkConfig.appKey = appId;
        DisplayMetrics metrics = act.getResources().getDisplayMetrics();
        SdkConfig.defaultWidth = metrics.widthPixels;
        SdkConfig.defaultHeight = metrics.heightPixels;
        SdkConfig.density = metrics.density;
    }

    /**
     * Puts the banner's WebView into the container; the listener hears the banner's events.
     */
    public static void createBanner(ViewGroup container, BannerListener listener) {
        banner = new Banner(activity, container, listener);
    }

    /** Loads the banner and shows it once loaded. */
    public static void show() {
        banner.show();
    }

    /** Shows the banner again (resume). */
    public static void resume() {
        banner.resume();
    }

    /** Hides the banner (pause). */
    public static void pause() {
        banner.hide();
    }

    /** Destroys the banner's WebView. */
    public static void destroy() {
        banner.destroy();
        banner = null;
        activity = null;
    }
}
