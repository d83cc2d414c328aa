/*
 * Reflection-based injector for a screen object. It fills annotated fields from a Bundle and
 * inflates the layout named by the class's ContentView. It looks up annotated views and click
 * methods by resource name through the ViewFinder, then runs the AfterViews methods. Views must
 * exist before injectViews and injectListeners run, so those calls, and then invokeAfterViews,
 * follow inflation. Any name that getIdentifier cannot resolve throws IllegalArgumentException.
 */
package cn.callalin.android.core.annotation.inject;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.callalin.android.core.annotation.AfterViews;
import cn.callalin.android.core.annotation.Click;
import cn.callalin.android.core.annotation.ContentView;
import cn.callalin.android.core.annotation.Extra;
import cn.callalin.android.core.annotation.ViewById;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 按注解注入：extra到字段，布局和控件按资源名查找，点击方法，视图就绪后的回调。
 * 只看target的类及其父类，到stopClass为止。
 */
public class Injector {
    private final Object target;
    private final Class<?> stopClass;
    private final ViewFinder finder;
    private Context context;

    public Injector(Object target, Class<?> stopClass, ViewFinder finder) {
        this.target = target;
        this.stopClass = stopClass;
        this.finder = finder;
    }

    public void injectExtras(Bundle extras) {
        if (extras == null) {
            return;
        }
        for (Field field : fields(Extra.class)) {
            String key = field.getAnnotation(Extra.class).value();
            // containsKey is used rather than a null check, so a key that is present with a null
            // value still clears the field.
            if (extras.containsKey(key)) {
                set(field, extras.get(key));
            }
        }
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = inflater.getContext();
        // ContentView is not marked inherited, so the target's own runtime class must carry it;
        // without it getAnnotation returns null and this line throws.
        String layout = target.getClass().getAnnotation(ContentView.class).resName();
        return inflater.inflate(resourceId(layout, "layout"), container, false);
    }

    public void injectViews() {
        // A view the finder cannot find is stored as null; only an unknown id name throws.
        for (Field field : fields(ViewById.class)) {
            String name = field.getAnnotation(ViewById.class).resName();
            // An empty resName means the name comes from the field, so a field named debugOn looks
            // up the id debug_on.
            if (name.length() == 0) {
                name = toResName(field.getName());
            }
            set(field, finder.findViewById(resourceId(name, "id")));
        }
    }

    public void injectListeners() {
        for (Method method : methods(Click.class)) {
            for (String name : method.getAnnotation(Click.class).resName()) {
                View view = finder.findViewById(resourceId(name, "id"));
                // Views absent from the hierarchy are skipped. One method may serve several ids
                // and receives whichever view was clicked.
                if (view != null) {
                    view.setOnClickListener(new MethodClickListener(target, method));
                }
            }
        }
    }

    public void invokeAfterViews() {
        for (Method method : methods(AfterViews.class)) {
            // Methods run in scan order: the target's own class first, then its superclasses;
            // order within one class follows getDeclaredMethods, which is unspecified.
            try {
                method.invoke(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The extras survive a re-creation of the screen.
     */
    public void saveState(Bundle outState) {
        for (Field field : fields(Extra.class)) {
            Object value = get(field);
            // Only Serializable values are saved; nulls and other values are skipped, and
            // restoreState then leaves those fields alone.
            if (value instanceof Serializable) {
                outState.putSerializable(field.getAnnotation(Extra.class).value(), (Serializable) value);
            }
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        injectExtras(savedInstanceState);
    }

    /**
     * debugOn → debug_on, logLevelEdit → log_level_edit.
     */
    static String toResName(String fieldName) {
        // Each capital becomes an underscore plus its lowercase letter, so Url gives _url and
        // userID gives user_i_d.
        StringBuilder sb = new StringBuilder();
        for (char c : fieldName.toCharArray()) {
            if (Character.isUpperCase(c)) {
                sb.append('_').append(Character.toLowerCase(c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    private int resourceId(String name, String type) {
        // Before createView sets context, the target itself must be a Context, or this cast throws
        // ClassCastException.
        Context ctx = context != null ? context : (Context) target;
        int id = ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("找不到资源：" + type + "/" + name);
        }
        return id;
    }

    private List<Field> fields(Class<? extends java.lang.annotation.Annotation> annotation) {
        List<Field> list = new ArrayList<Field>();
        // The walk starts at the runtime class and goes upward, so subclass members come first.
        // Private superclass members are included because getDeclaredFields works per class.
        for (Class<?> c = target.getClass(); c != null && c != stopClass; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(annotation)) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private List<Method> methods(Class<? extends java.lang.annotation.Annotation> annotation) {
        List<Method> list = new ArrayList<Method>();
        for (Class<?> c = target.getClass(); c != null && c != stopClass; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(annotation)) {
                    method.setAccessible(true);
                    list.add(method);
                }
            }
        }
        return list;
    }

    private void set(Field field, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private Object get(Field field) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Invokes the annotated method with the clicked view, so a Click method must take exactly one
     * View parameter.
     */
    private static class MethodClickListener implements View.OnClickListener {
        private final Object target;
        private final Method method;

        MethodClickListener(Object target, Method method) {
            this.target = target;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(target, v);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
