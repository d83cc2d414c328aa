/*
 * Base for handlers that subscribe and unsubscribe their callbacks on the event bus.
 */
package cn.callalin.android.sdk.advert.event.handler;

/**
 * 在事件总线上注册回调的处理者
 */
public abstract class EventHandler {
    public abstract void register();

    public abstract void unregister();
}
