/*
 * Turns SDK errors into error log lines tagged with the simple class name of the object that
 * reported them.
 */
package cn.callalin.android.sdk.advert.event;

import cn.callalin.android.core.utils.Logger;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.event.target.EventLog;

/**
 * 报告SDK内部的错误（写入日志）
 */
public final class LogEmitter {
    private LogEmitter() {
    }

    public static void fire(EventLog event) {
        Object emitter = event.getEmitter();
        // A null emitter logs under the tag "error" instead.
        Logger.error("adsdk", emitter == null ? "error" : emitter.getClass().getSimpleName(), event.getThrowable());
    }

    /**
     * Appends " ad:" and " item:" ids only when those objects are non-null, then logs a
     * RuntimeException with throwable as its cause; e.g. "load" with ad 7 and no item gives "load
     * ad:7".
     */
    public static void fire(Object emitter, Ad ad, AdItem item, String message, Throwable throwable) {
        fire(new EventLog(emitter, new RuntimeException(message
                + (ad == null ? "" : " ad:" + ad.getId()) + (item == null ? "" : " item:" + item.getAdvertId()), throwable)));
    }
}
