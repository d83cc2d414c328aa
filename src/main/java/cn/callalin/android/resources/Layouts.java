/*
 * Short names for the ad SDK's layout resources.
 */
package cn.callalin.android.resources;

import cn.callalin.android.R;

/**
 * 广告SDK的布局
 */
public final class Layouts {
    public static final int adsdk__egg = R.layout.adsdk__egg;

    private Layouts() {
    }
}
