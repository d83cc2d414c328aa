/*
 * Wraps the core logger under the fixed tag "adsdk". Each level method writes only while
 * AdManager's log switch is on, and the switch is read on every call, so turning it on or off
 * affects the very next message.
 */
package cn.callalin.android.sdk.advert.utils;

import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.sdk.advert.ad.AdManager;

public class AdLogger {

    public static void i(String logInfo) {
        if (AdManager.isLogEnable()) {
            Logger.info("adsdk", logInfo);
        }
    }

    public static void v(String logInfo) {
        if (AdManager.isLogEnable()) {
            Logger.verbose("adsdk", logInfo);
        }
    }

    public static void w(String logInfo) {
        if (AdManager.isLogEnable()) {
            Logger.warn("adsdk", logInfo);
        }
    }

    public static void d(String logInfo) {
        if (AdManager.isLogEnable()) {
            Logger.debug("adsdk", logInfo);
        }
    }

    public static void e(String logInfo) {
        if (AdManager.isLogEnable()) {
            Logger.error("adsdk", logInfo);
        }
    }
}
