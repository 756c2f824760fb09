/*
 * Resolves the dependency names in a class's Module annotation to registered Library entries,
 * keeping declaration order.
 */
package com.selnelio.tools.annotation;

import com.selnelio.tools.annotation.Module.Library;

public class ModuleHelper {

    private ModuleHelper() {

    }

    public static Library[] findDependencies(Class<?> baseClazz) {
        if (AnnotationKits.hasAnnotation(baseClazz, Module.class)) {
            Module module = baseClazz.getAnnotation(Module.class);
            Library[] libraries = new Library[module.dependency().length];

            for (int i = 0; i < libraries.length; i++) {
                // HashMap.get returns null for a name that was never registered, so the array can
                // hold null slots.
                libraries[i] = Module.LIBRARIES.get(module.dependency()[i]);
            }

            return libraries;

        } else {
            // null here means there is no Module annotation, while an annotation with no
            // dependencies gives an empty array.
            return null;

        }
    }

}
