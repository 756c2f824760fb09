/*
 * Reads the string array from a class's TypeNames annotation and checks it against a set of
 * expected strings; hasAllValues builds on getAnnotationValues and treats an unannotated class as
 * not matching.
 */
package unnamed;

import android.support.annotation.NonNull;

public final class AnnotationValues {
    public static String[] getAnnotationValues(Class<?> clazz) {
        return clazz.isAnnotationPresent(TypeNames.class) ? clazz.getAnnotation(TypeNames.class).value() : null;
    }

    public static boolean hasAllValues(Class<?> clazz, @NonNull String... expectedValues) {
        String[] values = getAnnotationValues(clazz);
        if (values == null || values.length < expectedValues.length) {
            return false;
        }
        int matchedValuesCount = 0;
        // Counts annotation entries that equal any expected value. The break keeps one entry from
        // counting twice when expected values repeat.
        for (String value : values) {
            for (String expectedValue : expectedValues) {
                if (expectedValue.equals(value)) {
                    matchedValuesCount++;
                    break;
                }
            }
        }
        return matchedValuesCount == expectedValues.length;
    }
}
