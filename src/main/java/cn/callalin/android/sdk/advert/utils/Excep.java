package cn.callalin.android.sdk.advert.utils;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.sdk.advert.event.LogEmitter;
import cn.callalin.android.sdk.advert.event.target.EventLog;

public class Excep {

    /**
     * In debug mode: just throw exception, otherwise: fire it.
     *
     * @param emitter       the object who emits exception
     * @param exception     the exception emitted
     */
    public static void throwOrFire(final Object emitter, final RuntimeException exception) {
        // Debug builds fail fast by throwing. Other builds only fire an EventLog through
        // LogEmitter and return normally.
        if (AppContext.isDebug()) throw exception;
        LogEmitter.fire(new EventLog(emitter, exception));
    }
}
