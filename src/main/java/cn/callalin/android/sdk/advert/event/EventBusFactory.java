/*
 * Gives access to the SDK's event bus: the static getBus and the instance method getEventBus both
 * delegate to EventBusImpl.getInstance.
 */
package cn.callalin.android.sdk.advert.event;

/**
 * 广告SDK唯一的事件总线
 */
public final class EventBusFactory {
    private static final EventBusFactory INSTANCE = new EventBusFactory();

    private EventBusFactory() {
    }

    public static EventBusFactory getInstance() {
        return INSTANCE;
    }

    public static EventBus getBus() {
        return EventBusImpl.getInstance();
    }

    public EventBus getEventBus() {
        return EventBusImpl.getInstance();
    }
}
