package com.galrovel.android.sdk.zplayad.ads;

import android.app.Activity;

/**
 * The page's "androidInterface" object beside the banner's own "BannerAD" bridge. The SDK's code
 * calls none of its members.
 */
public class JsInterface {
    final Activity activity;

    public JsInterface(Activity activity) {
        this.activity = activity;
    }
}
