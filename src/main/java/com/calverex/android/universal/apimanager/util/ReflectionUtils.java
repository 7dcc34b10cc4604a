package com.calverex.android.universal.apimanager.util;

import java.lang.reflect.Method;

/**
 * Finds a plug-in's public method by name.
 */
public class ReflectionUtils {

    /**
     * The first public method (own or inherited) of that name, or null.
     */
    public static Method getMethod(Class<?> clazz, String name) {
        if (clazz == null || name == null) {
            return null;
        }
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(name)) {
                return method;
            }
        }
        return null;
    }
}
