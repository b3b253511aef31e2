package com.uc108.mobile.runtime;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls optional code by name: a missing class or method, or one that fails, is logged only.
 */
public class ReflectionHelper {
    private static final String TAG = "ReflectionHelper";

    /** Invokes the static method that takes these arguments; its result, or null. */
    public static Object invoke(String className, String methodName, Object[] args) {
        try {
            // getMethods lists public methods, including inherited ones. The first that matches by
            // name, static modifier and arguments is called.
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
                        && accepts(method.getParameterTypes(), args)) {
                    return method.invoke(null, args);
                }
            }
            Log.w(TAG, "no static " + className + "." + methodName + " for these arguments");
        } catch (Throwable e) {
            // Catching Throwable covers a missing class, a linkage error and an exception thrown
            // by the method itself; each ends in a log line and null.
            Log.w(TAG, className + "." + methodName + ": " + e);
        }
        return null;
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        // A null args is treated as no arguments.
        int count = args == null ? 0 : args.length;
        if (types.length != count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            // A primitive parameter accepts any non-null argument, leaving the type check and
            // unboxing to invoke. A reference parameter accepts null or an instance of its type.
            if (types[i].isPrimitive() ? args[i] == null : args[i] != null && !types[i].isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }
}
