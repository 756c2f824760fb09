/*
 * Reflection helper bound to one class and, optionally, one instance. A constructor fixes the
 * class either by name, loading and initializing it, or from an existing object; withTarget swaps
 * the instance after a type check. The field and invoke methods look members up through findField
 * and findMethod. Both finders walk from the class up its superclass chain over declared members,
 * making them accessible, and then fall back to the class's directly implemented interfaces. The
 * checked variants call ensureInstance first, which throws IllegalStateException while target is
 * null.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.data.KeyValuePair;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 描述：对象反射工具
 */

public class Reflector {

    /**
     * Set by every constructor. The name constructor throws if Class.forName fails.
     */
    public Class<?> type;
    /**
     * Receiver for field access and invocation; null until set by the instance constructor or
     * withTarget.
     */
    public Object target;

    public final String className;
    /**
     * Shared zero-length parameter list that invokeNoArgs uses to find a method with no
     * parameters.
     */
    public static final Class<?>[] EMPTY_TYPES = new Class<?>[0];

    /**
     * 对某个类对象进行反射（使用当前线程的ClassLoader）
     *
     * @param className 该类对象的名称
     */
    public Reflector(String className) {
        this(className, Thread.currentThread().getContextClassLoader());
    }

    /**
     * 对某个类对象进行反射（使用指定的ClassLoader）
     *
     * @param className 该类对象的名称
     * @param loader    用于加载该类的类加载器
     */
    public Reflector(String className, ClassLoader loader) {
        this.className = className;
        // Passing true runs the class's static initializers. A failure is rethrown with its cause.
        try {
            this.type = Class.forName(className, true, loader);
        } catch (Exception e) {
            throw new IllegalArgumentException("无法加载类: " + className, e);
        }
    }

    /**
     * 对已有实例进行反射
     *
     * @param instance 类实例化对象
     */
    public Reflector(Object instance) {
        this.target = instance;
        this.type = instance.getClass();
        // getCanonicalName returns null for anonymous and local classes, so className can be null
        // here.
        this.className = this.type.getCanonicalName();
        this.type.getClassLoader();
    }

    /**
     * 指定当前类要使用的实例对象
     *
     * @param target 实例直接引用
     * @return 链式调用
     */
    public final Reflector withTarget(Object target) {
        // isInstance is false for null, so a null target never passes this check.
        if (!type.isInstance(target))
            throw new IllegalArgumentException("传入的实例类型是" + target.getClass().getName()
                    + ", 但是需求类型为" + className);
        this.target = target;
        return this;
    }

    /**
     * 读取当前实例的Field值，找不到时返回NULL
     *
     * @param name 指定Field的Key
     * @param <T>  Field对应类型
     * @return 值
     */
    public final <T> T getField(@NonNull String name) throws IllegalAccessException {
        // Returns null both when no field matches and when the field's value is null.
        ensureInstance();
        T result = null;
        Field field = findField(name);
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            result = (T) field.get(target);
        }
        return result;
    }

    /**
     * 设置Field的值（不检查实例）
     *
     * @param name  指定Field的Key
     * @param value Field的值
     * @throws IllegalAccessException 无法访问该Field
     */
    public final void setField(@NonNull String name, Object value) throws IllegalAccessException {
        // Skips ensureInstance, so with a null target only static fields can be set, since
        // Field.set throws NullPointerException for an instance field. A field that is not found
        // is silently ignored.
        Field field = findField(name);
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(target, value);
        }
    }

    /**
     * 设置当前实例的Field值（需先指定实例）
     *
     * @param name  指定Field的Key
     * @param value Field的值
     * @throws IllegalAccessException 无法访问该Field
     */
    public final void setFieldChecked(@NonNull String name, Object value) throws IllegalAccessException {
        ensureInstance();
        Field field = findField(name);
        if (field != null) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            field.set(target, value);
        }
    }

    /**
     * 调用方法（通过Values取得Types）
     */
    public final <T> T invokeMethod(@NonNull String methodName, Object... values)
            throws InvocationTargetException, IllegalAccessException {
        ensureInstance();
        // Parameter types come from the argument values as reported by CommonKits.getObjectType,
        // and getDeclaredMethod matches declared types exactly. A value whose reported type
        // differs from the declared parameter type therefore finds no method.
        Class<?>[] typeValues = typesOf(values);
        // When no method matches, findMethod returns null and this invoke throws
        // NullPointerException.
        return (T) findMethod(methodName, typeValues).invoke(target, values);
    }

    /**
     * 调用方法（通过Values取得Types，不检查实例）
     */
    public final <T> T invokeUnchecked(@NonNull String methodName, Object... paramsValues)
            throws InvocationTargetException, IllegalAccessException {
        // Uses the same lookup as invokeMethod but skips the instance check, so a null target
        // works only for static methods.
        Class<?>[] paramsTypes = typesOf(paramsValues);
        return (T) findMethod(methodName, paramsTypes).invoke(target, paramsValues);
    }

    /**
     * 调用方法（自行声明参数type）
     */
    @SafeVarargs
    public final <T> T invokeWithTypes(@NonNull String methodName,
                                       KeyValuePair<Class<?>, Object>... valuePairs)
            throws InvocationTargetException, IllegalAccessException {
        ensureInstance();
        // slip yields the declared types as its key list and the values as its value list, so a
        // null argument can still be matched through its explicit type.
        KeyValuePair<List<Class<?>>, List<Object>> pair = KeyValuePair.slip(valuePairs);
        Class<?>[] typeValues = pair.key.toArray(new Class<?>[valuePairs.length]);
        Object[] paramValues = pair.value.toArray();
        return (T) findMethod(methodName, typeValues).invoke(target, paramValues);
    }

    /**
     * 调用无参方法
     */
    public <T> T invokeNoArgs(@NonNull String methodName)
            throws InvocationTargetException, IllegalAccessException {
        ensureInstance();
        return (T) findMethod(methodName, EMPTY_TYPES).invoke(target);
    }

    /**
     * 调用static方法（自行声明参数type）
     */
    @SafeVarargs
    public final <T> T invokeStaticWithTypes(@NonNull String methodName,
                                             KeyValuePair<Class<?>, Object>... valuePairs)
            throws InvocationTargetException, IllegalAccessException {
        KeyValuePair<List<Class<?>>, List<Object>> pair = KeyValuePair.slip(valuePairs);
        Class<?>[] typeValues = pair.key.toArray(new Class<?>[valuePairs.length]);
        Object[] paramValues = pair.value.toArray();
        // The method is invoked with a null receiver, so the method found must be static.
        return (T) findMethod(methodName, typeValues).invoke(null, paramValues);
    }

    public final void ensureInstance() {
        if (target == null)
            throw new IllegalStateException("please call newInstance() first.");
    }

    public final Class<?>[] typesOf(Object... values) {
        Class<?>[] typeValues = new Class<?>[values.length];
        for (int i = 0; i < values.length; i++) {
            typeValues[i] = CommonKits.getObjectType(values[i]);
        }
        return typeValues;
    }

    public final Method findMethod(String name, Class<?>... paramsTypes) {
        Method method = null;
        // The nearest declaration wins: a method declared on a subclass is returned before one
        // with the same signature on a superclass.
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(name, paramsTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                // Ignore
            }
        }

        // Only interfaces listed directly by type are searched, through getMethod, which also
        // covers their superinterfaces. If several match, the last in getInterfaces order is kept,
        // and null is returned when none does.
        for (Class<?> interfaceClass : type.getInterfaces()) {
            try {
                method = interfaceClass.getMethod(name, paramsTypes);
            } catch (NoSuchMethodException e) {
                // Ignore
            }
        }
        return method;
    }

    public final Field findField(String name) {
        Field field = null;
        // Uses the same upward walk as findMethod, so an inherited private field is found and a
        // subclass field hides a superclass field of the same name.
        for (Class<?> clazz = type; clazz != null; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException e) {
                // Ignore
            }
        }

        // The fallback finds public interface constants and keeps the last match; null means no
        // field was found.
        for (Class<?> interfaceClass : type.getInterfaces()) {
            try {
                field = interfaceClass.getField(name);
            } catch (NoSuchFieldException e) {
                // Ignore
            }
        }
        return field;
    }

}
