package cn.callalin.android.core.jni;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.bean.AdItem;

/**
 * Stand-in for the app's native library (JNI), which no registry serves. It has the called members
 * only: it keeps nothing, reports no ad expired and sends nothing.
 */
public final class NativeUtils {
    private NativeUtils() {
    }

    public static boolean isAdExpired(AdItem item, String clickTrackUrl) {
        return false;
    }

    public static void putAdItemHandler(int index, AdItemHandler handler) {
    }
}
