/*
 * Makes a host class loader also find the classes of other loaders by appending their dex element
 * arrays to its own, reached through the private pathList and dexElements fields. Any reflection
 * failure is rethrown as IllegalStateException.
 */
package com.selnelio.tools.vm.dex;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import com.selnelio.tools.vm.ReflectKits;

/**
 * Joins the dex elements of other loaders to a host loader (before 5.0 a child loader's classes
 * are otherwise not seen by the host).
 */
public final class DexClassUtils {

    private DexClassUtils() {
    }

    public static void mergeClassLoaders(BaseDexClassLoader host, DexClassLoader[] others) {
        try {
            Object hostPathList = pathList(host);
            // One field object, found on the class of the host's path list, is also used to read
            // every other loader's path list.
            Field elementsField = ReflectKits.getField(hostPathList.getClass(), "dexElements");
            Object elements = elementsField.get(hostPathList);
            for (DexClassLoader other : others) {
                Object otherPathList = pathList(other);
                Object extra = elementsField.get(otherPathList);
                int hostLength = Array.getLength(elements);
                int extraLength = Array.getLength(extra);
                // Each loader yields a new array of the host's element type with the host entries
                // first, so 3 host entries plus 2 extra entries give 5.
                Object merged = Array.newInstance(elements.getClass().getComponentType(), hostLength + extraLength);
                System.arraycopy(elements, 0, merged, 0, hostLength);
                System.arraycopy(extra, 0, merged, hostLength, extraLength);
                elements = merged;
            }
            // The array is written back once, after the loop, so a failure midway leaves the
            // host's array unchanged.
            elementsField.set(hostPathList, elements);
        } catch (Exception e) {
            throw new IllegalStateException("merge class loaders failed", e);
        }
    }

    private static Object pathList(BaseDexClassLoader loader) throws IllegalAccessException {
        return ReflectKits.getField(BaseDexClassLoader.class, "pathList").get(loader);
    }
}
