/*
 * Finds a public method by reflection, matched by name and exact parameter types and optionally by
 * return type, and calls it on any given object. findMethod repeats the lookup on every call
 * against the target's runtime class. The invoke variants differ only in how they report problems.
 * tryInvoke returns null when the method is missing or inaccessible, while invoke throws
 * AssertionError. The quiet and unchecked variants rethrow a RuntimeException thrown by the target
 * and wrap other causes in AssertionError.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodInvoker<T> {
    /**
     * Null accepts any return type. Otherwise, the found method's return type must be assignable
     * to this type.
     */
    public final Class<?> returnType;
    public final String methodName;
    /**
     * Passed as-is to Class.getMethod; an empty array matches a no-argument method.
     */
    public final Class[] parameterTypes;

    public MethodInvoker(Class<?> returnType, String methodName, Class... parameterTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    public boolean isSupported(T target) {
        // True only when findMethod resolves on the target's runtime class; a null target throws
        // NullPointerException.
        return this.findMethod(target.getClass()) != null;
    }

    public Object tryInvoke(T target, Object... args) throws InvocationTargetException {
        Method method = this.findMethod(target.getClass());
        if(method == null) {
            // A missing method yields null, which callers cannot tell apart from a method that
            // returned null or was void.
            return null;
        } else {
            try {
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                // An access failure also reads as null rather than an error.
                return null;
            }
        }
    }

    /**
     * Built on tryInvoke, so a missing method still returns null. Checked exceptions from the
     * called method surface as AssertionError.
     */
    public Object invokeQuietly(T target, Object... args) {
        try {
            return this.tryInvoke(target, args);
        } catch (InvocationTargetException e) {
            // getTargetException is the exception thrown by the called method itself, not by
            // reflection.
            Throwable cause = e.getTargetException();
            if(cause instanceof RuntimeException) {
                throw (RuntimeException)cause;
            } else {
                AssertionError error = new AssertionError("Unexpected exception");
                error.initCause(cause);
                throw error;
            }
        }
    }

    /**
     * Same unwrapping as invokeQuietly, but built on invoke, so a missing method throws
     * AssertionError instead of returning null.
     */
    public Object invokeUnchecked(T target, Object... args) {
        try {
            return this.invoke(target, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            if(cause instanceof RuntimeException) {
                throw (RuntimeException)cause;
            } else {
                AssertionError error = new AssertionError("Unexpected exception");
                error.initCause(cause);
                throw error;
            }
        }
    }

    public Object invoke(T target, Object... args) throws InvocationTargetException {
        Method method = this.findMethod(target.getClass());
        if(method == null) {
            throw new AssertionError(StringHelper.newBuilder("Method ").append(this.methodName).append(" not supported for object ").append(target).toString());
        } else {
            try {
                return method.invoke(target, args);
            } catch (IllegalAccessException e) {
                AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
                error.initCause(e);
                throw error;
            }
        }
    }

    /**
     * Looks up a public method with the configured name and parameter types; null if it is
     * missing, not public or has an incompatible return type.
     */
    public final Method findMethod(Class<?> clazz) {
        String name = this.methodName;
        if(name == null) {
            return null;
        } else {
            Method method;
            try {
                // getMethod also finds inherited public methods, so a method declared on a
                // superclass or interface matches.
                method = clazz.getMethod(name, this.parameterTypes);
                if((method.getModifiers() & Modifier.PUBLIC) == 0) {
                    method = null;
                }
            } catch (NoSuchMethodException e) {
                return null;
            }

            if(method == null) {
                return null;
            } else {
                Class expectedType = this.returnType;
                // For example, a return type of Object accepts a method returning String, while a
                // return type of String rejects one returning Object.
                return expectedType != null && !expectedType.isAssignableFrom(method.getReturnType()) ?null:method;
            }
        }
    }
}
