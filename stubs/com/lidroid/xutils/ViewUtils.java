// Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), written from the app's callers:
// injects @ViewInject fields and @OnClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Injects the activity's own fields and methods; the activity is the root. */
    public static void inject(Activity activity) {
        injectObject(activity, activity);
    }

    /** Injects the handler's own fields and methods with views found under root. */
    public static void inject(Object handler, View root) {
        injectObject(handler, root);
    }

    private static View find(Object root, int id) {
        if (root instanceof Activity) {
            return ((Activity) root).findViewById(id);
        }
        return ((View) root).findViewById(id);
    }

    private static void injectObject(final Object handler, Object root) {
        Class<?> cls = handler.getClass();
        // fields: only those declared by the class itself (static ones too)
        for (Field field : cls.getDeclaredFields()) {
            ViewInject inject = field.getAnnotation(ViewInject.class);
            if (inject == null) {
                continue;
            }
            try {
                View view = find(root, inject.value());
                if (view == null) {
                    Log.w(TAG, "no view for " + cls.getName() + "." + field.getName());
                    continue;
                }
                if (!field.getType().isInstance(view)) {
                    Log.w(TAG, "type mismatch for " + cls.getName() + "." + field.getName()
                            + ": " + view.getClass().getName());
                    continue;
                }
                field.setAccessible(true);
                field.set(handler, view);
            } catch (Exception e) {
                Log.w(TAG, "cannot inject " + cls.getName() + "." + field.getName(), e);
            }
        }
        // methods: one click listener per id that has a view; ids with no view are skipped
        for (final Method method : cls.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = find(root, id);
                if (view == null) {
                    continue;
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            method.invoke(handler, v);
                        } catch (InvocationTargetException e) {
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            if (cause instanceof Error) {
                                throw (Error) cause;
                            }
                            throw new RuntimeException(cause);
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }
}
