/*
 * Reads the Module annotation of a class and turns each name in its dependency list into the
 * matching Module.LIBRARIES entry, in the same order. Returns null when the class lacks the
 * annotation and an empty array when the list is empty.
 */
package com.selnelio.ui.annotation;

import com.selnelio.tools.annotation.AnnotationKits;
import com.selnelio.tools.annotation.Module;

/**
 * 模块注解与依赖库工具类
 */

public class PluginAnnotationHelper {
    private PluginAnnotationHelper() {
    }

    public static Module.Library[] findDependencies(Class<?> clazz) {
        if (AnnotationKits.hasAnnotation(clazz, Module.class)) {
            Module module = clazz.getAnnotation(Module.class);
            Module.Library[] libraries = new Module.Library[module.dependency().length];
            for (int i = 0; i < libraries.length; i++) {
                libraries[i] = Module.LIBRARIES.get(module.dependency()[i]);
            }
            return libraries;
        }

        return null;
    }
}
