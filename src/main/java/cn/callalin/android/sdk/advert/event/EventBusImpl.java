/*
 * Implements the event bus as a process-wide singleton. For each event class it keeps weak
 * references to listener objects and calls their matching methods by reflection on the main
 * thread. registerEvent checks a listener with parseCallBack and adds it once. fireEvent looks up
 * the listeners for the event's exact class and posts a Runnable, which scans each listener's
 * methods again and invokes them in turn. unregisterEvent and release remove entries, and the bus
 * object's monitor guards eventMap and its lists, including the copy taken inside the posted
 * Runnable.
 */
package cn.callalin.android.sdk.advert.event;

import android.os.Handler;

import cn.callalin.android.core.config.AppContext;
import cn.callalin.android.sdk.advert.event.target.Event;
import cn.callalin.android.sdk.advert.utils.AdLogger;
import cn.callalin.android.sdk.advert.utils.Excep;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class EventBusImpl implements EventBus {

    private static EventBusImpl bus;
    /**
     * Created lazily on first registration and set back to null by release. Weak references mean
     * registering does not keep a listener alive; cleared entries stay in the list and are skipped
     * during dispatch.
     */
    private Map<Class<? extends Event>, List<WeakReference<Object>>> eventMap;

    // 保证回调在main线程中执行
    private Handler handler;

    private EventBusImpl() {
        this.handler = new Handler(AppContext.getContext().getMainLooper());
    }

    /**
     * Synchronized so only one bus, and so one main-thread Handler, is created.
     */
    public static synchronized EventBusImpl getInstance() {
        if (bus == null) {
            bus = new EventBusImpl();
        }

        return bus;
    }


    @Override
    public synchronized void fireEvent(final Event event) {

        // A null event goes to Excep.throwOrFire; if that call returns, the method ends without
        // dispatching.
        if (event == null) {
            Excep.throwOrFire(null, new NullPointerException("Event cannot be null!"));

            return;
        }

        if (eventMap != null) {
            // The key is the event's runtime class, so listeners registered under one of its
            // superclasses are not reached.
            final List<WeakReference<Object>> list = eventMap.get(event.getClass());
            // Only the list reference is captured here. Its contents are read later on the main
            // thread, so registrations made before the Runnable runs are included.
            if (list != null) {


                // 保证在主线程中执行回调

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Iterates over a copy, taken under the bus's lock, so a callback that
                        // unregisters does not disturb the loop.
                        final List<WeakReference<Object>> listeners;
                        synchronized (EventBusImpl.this) {
                            listeners = new ArrayList<WeakReference<Object>>(list);
                        }
                        for (WeakReference<Object> listener : listeners) {
                            Object target = listener.get();
                            if (target == null) { // 被回收的对象
                                AdLogger.d(event.getClass().getSimpleName() + " 有被回收的对象！");
                                continue;
                            }
                            // Callbacks are looked up again for every listener on every dispatch,
                            // and parseCallBack reports any listener that has none.
                            List<Method> methods = parseCallBack(target, event.getClass());
                            for (Method callBack : methods) {
                                try {
                                    callBack.setAccessible(true);
                                    Class<?> pClazz = callBack.getParameterTypes()[0];
                                    Object object;
                                    if (pClazz == Event.class) { // 反射调用
                                        object = callBack.invoke(target, event);
                                    } else {
                                        object = callBack.invoke(target, event);
                                    }

                                    // 回调返回 true 时停止分发
                                    if (object != null && object instanceof Boolean && (Boolean) object == true) {
                                        // This return leaves the whole Runnable, so the listener's
                                        // later methods and all later listeners miss this event.
                                        return;
                                    }
                                } catch (Exception e) {
                                    // A failing callback is wrapped with the event, method and
                                    // class names and handed to Excep.throwOrFire; the loop
                                    // continues only if that call returns.
                                    Excep.throwOrFire(null, new RuntimeException("Error occurs when handle event " + event.getClass().getSimpleName() + " in method " + callBack.getName() + " of class " + target.getClass().getSimpleName(), e));
                                }
                            }
                        }
                    }
                });
            }
        }

    }

    /**
     * Scans only methods declared by the target's own class, not inherited ones. A method
     * qualifies when it has exactly one parameter whose type is Event or a subtype of it and is
     * also eventType or a supertype of it, and when it has no NotCallback annotation. Example: for
     * an event class E that extends Event, a method taking Event or E qualifies, but one taking a
     * sibling subclass of Event does not.
     */
    final List<Method> parseCallBack(Object target, Class<? extends Event> eventType) {
        List<Method> callBackList = new ArrayList<Method>();

        if (target == null) {
            Excep.throwOrFire(null, new NullPointerException());
        } else {
            List<Method> methods = new ArrayList<Method>();
            Method[] rowMethods = target.getClass().getDeclaredMethods();
            for (int i = 0; rowMethods != null && i < rowMethods.length; i++) {
                methods.add(rowMethods[i]);
            }

            for (Method method : methods) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (parameterTypes != null && parameterTypes.length != 0 && parameterTypes.length == 1) {
                    boolean result = true;
                    Annotation[] annotations = method.getAnnotations();
                    if (annotations != null) {
                        for (int i = 0; i < annotations.length; i++) {
                            // Any NotCallback annotation excludes the method, whatever other
                            // annotations it carries.
                            if (annotations[i].annotationType() == NotCallback.class) {
                                result = false;
                                break;
                            } else {
                                result = true;
                            }
                        }
                    } else {
                        result = true;
                    }

                    if (Event.class.isAssignableFrom(parameterTypes[0]) && parameterTypes[0].isAssignableFrom(eventType)) {
                        if (result) {
                            callBackList.add(method);
                        }
                    }
                }
            }
            IllegalArgumentException e = new IllegalArgumentException(eventType.getSimpleName() + " callback not found in class " + target.getClass().getName());
            if (callBackList == null || callBackList.size() == 0) {
                // With no qualifying method the exception goes to Excep.throwOrFire along with
                // this bus; if that returns, the empty list is returned.
                Excep.throwOrFire(this, e);
            }
        }

        return callBackList;
    }

    @Override
    public synchronized ListenerHandler registerEvent(Class<? extends Event> eventClazz, Object eventClazzTarget) {

        if (eventClazz == null || eventClazzTarget == null) {
            Excep.throwOrFire(null, new NullPointerException("Target or listener cannot be null!"));
            return null;
        }

        if (eventMap == null) {
            eventMap = new HashMap<Class<? extends Event>, List<WeakReference<Object>>>();
        }

        // Called only for its check, so a listener with no matching method is reported before it
        // is stored.
        parseCallBack(eventClazzTarget, eventClazz);

        List<WeakReference<Object>> list = eventMap.get(eventClazz);
        if (list == null) {
            list = new ArrayList<WeakReference<Object>>();
            eventMap.put(eventClazz, list);
        }

        boolean result = false;
        // Duplicates are found by identity, so the same object registered twice for one class is
        // stored once and the second call gets null.
        for (WeakReference<Object> o : list) {
            if (o.get() == eventClazzTarget) {
                result = true;
                break;
            }
        }
        if (!result) {
            list.add(new WeakReference<Object>(eventClazzTarget));
            AdLogger.v("registerEvent suc(" + list.size() + ")" + eventClazz.getSimpleName());
            // The returned handle's unregister passes its class and listener on to
            // unregisterEvent.
            return new ListenerHandler(eventClazz, eventClazzTarget) {
                @Override
                public void unregister() {
                    unregisterEvent(eventClazz, eventClazzTarget);
                }
            };
        }
        return null;
    }

    @Override
    public synchronized void unregisterEvent(Class<? extends Event> eventClazz, Object eventClazzTarget) {

        if (eventClazz == null || eventClazzTarget == null) {
            Excep.throwOrFire(null, new NullPointerException("Target or listener cannot be null!"));
            return;
        }

        if (eventMap != null) {
            synchronized (eventMap) {
                List<WeakReference<Object>> list = eventMap.get(eventClazz);
                if (list != null) {
                    for (WeakReference<?> obj : list) {
                        // Only the first reference to this exact object is removed, and the break
                        // exits the loop right after the removal.
                        if (obj.get() == eventClazzTarget) {
                            list.remove(obj);
                            break;
                        }
                    }
                    AdLogger.v("unregisterEvent suc(left " + list.size() + ")" + eventClazz.getSimpleName());
                    // Removing the empty list leaves no empty keys in the map, so fireEvent finds
                    // null for that class and posts nothing.
                    if (list.size() == 0) {
                        eventMap.remove(eventClazz);
                        AdLogger.v("unregisterEvent remove " + eventClazz.getSimpleName() + " list");
                    }
                }
            }
        }
    }

    @Override
    public synchronized void release() {
        if (eventMap != null) {
            // Runnables already posted keep their own list references, so dispatches queued before
            // release still run. Later fireEvent calls find no map and do nothing until a new
            // registration creates one.
            eventMap.clear();
            eventMap = null;
            AdLogger.d(getClass().getSimpleName() + " release");
        }
    }
}
