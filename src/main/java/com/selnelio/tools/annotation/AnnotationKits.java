package com.selnelio.tools.annotation;

import java.lang.annotation.Annotation;

public final class AnnotationKits {

    private AnnotationKits() {

    }

    /**
     * Only annotations retained at runtime are seen here. DoNotStripName uses CLASS retention, so
     * checking for it always returns false.
     */
    public static boolean hasAnnotation(Class<?> baseClass, Class<? extends Annotation> clazz) {
        return baseClass.isAnnotationPresent(clazz);
    }

    /**
     * Looks up the class annotation; no values are extracted yet, so this always returns null.
     *
     * @param baseClass source class
     * @param parent    annotation type
     * @param child     annotation implements for the parent
     * @param <T>       value type
     * @param <P>       annotation
     * @return always null
     */
    public static <T, P extends Annotation> T[]
    getValues(Class<?> baseClass, Class<? extends Annotation> parent,
              Class<P> child, T defValue) {
        if (baseClass.isAnnotationPresent(parent)) {
            baseClass.getAnnotation(parent);
        }
        return null;
    }

}
