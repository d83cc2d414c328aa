/*
 * Tracks objects only through weak references, so watching never keeps them alive; dump counts, by
 * class, the ones still reachable.
 */
package cn.callalin.android.core.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 观察对象是否被回收：只保留弱引用，dump列出仍存活的对象。
 */
public class ObjectWatcher {
    private static final List<WeakReference<Object>> watched = new ArrayList<WeakReference<Object>>();

    public static synchronized void watch(Object object) {
        watched.add(new WeakReference<Object>(object));
    }

    /**
     * Each class with live objects and their count, a line each.
     */
    public static synchronized String dump() {
        // Requests a collection first so that unreachable objects are more likely to be cleared;
        // System.gc is only a request.
        System.gc();
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (Iterator<WeakReference<Object>> it = watched.iterator(); it.hasNext(); ) {
            Object object = it.next().get();
            if (object == null) {
                // Cleared references are removed here, so the list shrinks only when dump runs.
                it.remove();
            } else {
                String name = object.getClass().getName();
                counts.put(name, counts.containsKey(name) ? counts.get(name) + 1 : 1);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // The TreeMap orders the lines by class name, for example "a.B: 2".
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }
}
