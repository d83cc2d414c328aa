package cn.callalin.android.core.config;

import android.app.Activity;

/**
 * A startup advert that ActivityDelegate shows again when the user comes back after a long absence.
 */
public interface StartupAdvert {
    void show(Activity activity);
}
