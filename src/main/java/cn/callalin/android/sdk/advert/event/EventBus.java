/*
 * Declares a publish and subscribe contract keyed by event class. Listeners register for a class,
 * fireEvent delivers events to them, and the ListenerHandler returned on registration lets a
 * caller undo it.
 */
package cn.callalin.android.sdk.advert.event;

import cn.callalin.android.sdk.advert.event.target.Event;

public interface EventBus {


    /**
     * 在事件上分发事件
     *
     * @param event
     */
    public void fireEvent(Event event);

    /**
     * 注册监听事件
     *
     * @param eventClazz
     * @param eventClazzTarget
     * @return
     */
    public ListenerHandler registerEvent(Class<? extends Event> eventClazz, Object eventClazzTarget);

    /**
     * 取消注册监听器
     *
     * @param eventClazz
     * @param eventClazzTarget
     */
    public void unregisterEvent(Class<? extends Event> eventClazz, Object eventClazzTarget);

    /**
     * 释放所有绑定
     */
    public void release();

    /**
     * Pairs an event class with its listener. The package-private constructor means only code in
     * this package can create subclasses, and those subclasses supply unregister.
     */
    abstract class ListenerHandler {

        private final Class<? extends Event> target;
        private final Object listener;

        ListenerHandler(final Class<? extends Event> target, final Object listener) {
            this.target = target;
            this.listener = listener;
        }

        public abstract void unregister();

        public Object getListener() {
            return listener;
        }

        public Class<? extends Event> getTarget() {
            return target;
        }

    }
}
