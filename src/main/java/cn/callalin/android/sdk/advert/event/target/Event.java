/*
 * Base bus event recording whether it may be intercepted and whether it has been.
 */
package cn.callalin.android.sdk.advert.event.target;

/**
 * 广告SDK事件总线上的事件
 */
public class Event {
    private final boolean interceptable;
    /**
     * Starts false; setIntercepted does not consult interceptable.
     */
    private boolean intercepted;

    public Event(boolean interceptable) {
        this.interceptable = interceptable;
    }

    public boolean isInterceptable() {
        return interceptable;
    }

    public boolean isIntercepted() {
        return intercepted;
    }

    public void setIntercepted(boolean intercepted) {
        this.intercepted = intercepted;
    }
}
