package com.selnelio.tools.vm;

import android.os.Build;

import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.vm.dex.DexClassUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Loads classes from this plugin's dex first and falls back to the host loader through reflection
 * when that lookup fails.
 */
final class LibraryClassLoader extends DexClassLoader {
    private static Logcat logcat = Logcat.obtain(LibraryClassLoader.class);
    private final ClassLoader mHostClassLoader;

    //尝试反射宿主classLoader的loadClass方法
    private static Method sLoadClassMethod;

    LibraryClassLoader(String dexPath, String optimizedDirectory
            , String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);

        // Below API 21 this loader is merged into the host loader so plugin classes are visible
        // through it; the host loader must then be a BaseDexClassLoader or the cast throws.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            //SDK 21之前需要把本加载器合并到宿主加载器中
            DexClassUtils.mergeClassLoaders((BaseDexClassLoader) getClass().getClassLoader(),
                    new DexClassLoader[]{this});
        }

        mHostClassLoader = getClass().getClassLoader();
        // Static and shared by all instances; each new instance replaces it with the method found
        // on the host loader's class.
        sLoadClassMethod = ReflectKits.getMethod(mHostClassLoader.getClass(), "loadClass", new Class[]{String.class, boolean.class});
        if (sLoadClassMethod == null) {
            throw new NoSuchMethodError("loadClass");
        }

    }

    @Override
    protected Class<?> loadClass(String cn, boolean resolve) throws ClassNotFoundException {
        try {
            // A ClassNotFoundException here is only printed, so the lookup continues in the host.
            Class<?> out = super.loadClass(cn, resolve);
            if (out != null) {
                logcat.d("loadClass: load plugin class, cn=" + cn);
                return out;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            return loadClassFromHost(cn, resolve);
        } catch (ClassNotFoundException e) {
            throw e;
        }
    }

    private Class<?> loadClassFromHost(String className, boolean resolve) throws ClassNotFoundException {
        try {
            // Calling the method Loader.loadClass
            Class<?> out = (Class<?>) sLoadClassMethod.invoke(mHostClassLoader, className, resolve);
            logcat.w("loadClass: load host class, cn=" + className + ", cz=" + out);
            return out;
        } catch (IllegalAccessException e) {
            throw new ClassNotFoundException("Calling the loadClass method failed (IllegalAccessException)", e);
        } catch (InvocationTargetException e) {
            throw new ClassNotFoundException("Calling the loadClass method failed (InvocationTargetException)", e);
        }
    }
}
