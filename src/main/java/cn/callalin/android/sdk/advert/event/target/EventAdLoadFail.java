/*
 * An interceptable load-failure event that carries the AdView's inner id and the failure's
 * exception, with a null ad and item.
 */
package cn.callalin.android.sdk.advert.event.target;

/**
 * 广告加载失败
 */
public final class EventAdLoadFail extends EventBase {
    private final Exception exception;

    public EventAdLoadFail(int adViewInnerId, Exception exception) {
        super(true, adViewInnerId, null, null);
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
