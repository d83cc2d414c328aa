/*
 * Short names for view ids in the ad SDK's layouts.
 */
package cn.callalin.android.resources;

import cn.callalin.android.R;

/**
 * 广告SDK布局中的视图id
 */
public final class Ids {
    public static final int log_checkbox = R.id.log_checkbox;
    public static final int content = R.id.content;

    private Ids() {
    }
}
