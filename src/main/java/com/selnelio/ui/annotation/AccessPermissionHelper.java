/*
 * Reads the AccessPermission string array from a class and matches it against requested
 * permissions. The annotation is @Inherited, so a subclass of an annotated class gets its
 * superclass's array. hasPermission counts matches, and containsPermission stops at the first
 * match.
 */
package com.selnelio.ui.annotation;

/**
 * 权限检测管理类
 */

public final class AccessPermissionHelper {
    private AccessPermissionHelper() {
    }

    /**
     * 根据{@link Class}提取{@link AccessPermission}中的权限值
     */
    public static String[] getPermissions(Class<?> clazz) {
        // A class with no AccessPermission on itself or on any superclass yields null rather than
        // an empty array.
        if (clazz.isAnnotationPresent(AccessPermission.class)) {
            AccessPermission permission = clazz.getAnnotation(AccessPermission.class);
            return permission.value();
        }

        return null;
    }

    /**
     * 判断权限是否包含全部指定权限
     */
    public static boolean hasPermission(Class<?> clazz, String... permissions) {
        String[] allowed = getPermissions(clazz);
        // A missing annotation gives false even for an empty request. With the annotation present,
        // an empty request passes, because 0 matches equals 0 requested.
        if (allowed == null || allowed.length < permissions.length) {
            return false;
        }

        // Counts the declared entries that equal some requested entry. For example, declared {A,
        // B, C} and requested {A, C} gives 2 == 2, so the result is true.
        int match = 0;
        for (String allow : allowed) {
            for (String permission : permissions) {
                if (permission.equals(allow)) {
                    match++;
                    break;
                }
            }
        }

        return match == permissions.length;
    }

    /**
     * 判断权限是否包含任一指定权限
     */
    public static boolean containsPermission(Class<?> clazz, String... permissions) {
        String[] allowed = getPermissions(clazz);

        // An empty request, or a missing annotation, falls through to false.
        if (allowed != null) {
            for (String allow : allowed) {
                for (String permission : permissions) {
                    if (permission.equals(allow)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
