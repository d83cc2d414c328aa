/*
 * An interceptable error event that pairs the reporting object with its throwable; LogEmitter
 * builds and logs these.
 */
package cn.callalin.android.sdk.advert.event.target;

/**
 * SDK内部的错误报告
 */
public final class EventLog extends Event {
    private final Object emitter;
    private final Throwable throwable;

    public EventLog(Object emitter, Throwable throwable) {
        super(true);
        this.emitter = emitter;
        this.throwable = throwable;
    }

    public Object getEmitter() {
        return emitter;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
