/*
 * Keeps one lazily created instance that holds three fixed handlers, and registers or unregisters
 * all of them in list order.
 */
package cn.callalin.android.sdk.advert.event.handler;

import java.util.Arrays;
import java.util.List;

/**
 * 持有SDK的事件处理者（总线只弱引用它们）并统一注册、解注册
 */
public final class EventHandlerProvider {
    private static EventHandlerProvider instance;

    /**
     * This fixed-size list keeps the handlers strongly reachable for as long as this instance
     * lives.
     */
    private final List<EventHandler> handlers = Arrays.<EventHandler>asList(
            new EventAdItemHandler(), new EventMiscHandler(), new EventInterceptorHandler());

    private EventHandlerProvider() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized EventHandlerProvider getInstance() {
        if (instance == null) {
            instance = new EventHandlerProvider();
        }
        return instance;
    }

    public void register() {
        for (EventHandler handler : handlers) {
            handler.register();
        }
    }

    public void unregister() {
        for (EventHandler handler : handlers) {
            handler.unregister();
        }
    }
}
