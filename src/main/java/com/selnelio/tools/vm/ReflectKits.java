package com.selnelio.tools.vm;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds declared members up the class hierarchy and makes them accessible.
 */
public final class ReflectKits {

    private ReflectKits() {
    }

    /**
     * The method declared on the class or a superclass, or null.
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>[] parameterTypes) {
        for (Class<?> current = clazz; null != current; current = current.getSuperclass()) {
            try {
                Method method = current.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /**
     * The field declared on the class or a superclass, or null.
     */
    public static Field getField(Class<?> clazz, String name) {
        for (Class<?> current = clazz; null != current; current = current.getSuperclass()) {
            try {
                Field field = current.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
