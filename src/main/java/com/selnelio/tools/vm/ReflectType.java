package com.selnelio.tools.vm;

import android.support.annotation.NonNull;

import com.selnelio.tools.data.KeyValuePair;

import java.lang.reflect.InvocationTargetException;

import unnamed.Reflector;

/**
 * Reflection on one class or instance, in the library's call forms; the work is Reflector's.
 */
public class ReflectType extends Reflector {

    public ReflectType(String className) {
        super(className);
    }

    public ReflectType(Object instance) {
        super(instance);
    }

    /**
     * Parameter types are taken from the values (boxed numbers as primitives).
     */
    public final <T> T invoke(@NonNull String methodName, Object... values)
            throws InvocationTargetException, IllegalAccessException {
        return invokeMethod(methodName, values);
    }

    /**
     * Each pair gives a parameter's declared type and its value, for null or widened arguments.
     */
    @SafeVarargs
    public final <T> T invoke(@NonNull String methodName, KeyValuePair<Class<?>, Object>... typedValues)
            throws InvocationTargetException, IllegalAccessException {
        return invokeWithTypes(methodName, typedValues);
    }

    public final <T> T invokeNull(@NonNull String methodName)
            throws InvocationTargetException, IllegalAccessException {
        return invokeNoArgs(methodName);
    }

    public final void set(@NonNull String name, Object value) throws IllegalAccessException {
        setFieldChecked(name, value);
    }

    public final void setStatic(@NonNull String name, Object value) throws IllegalAccessException {
        setField(name, value);
    }
}
