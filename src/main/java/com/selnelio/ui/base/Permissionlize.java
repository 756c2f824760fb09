/*
 * A contract for setting, reading and checking permission strings.
 */
package com.selnelio.ui.base;

public interface Permissionlize {
    void setPermission(String... permissions);

    String[] getPermission();

    boolean hasPermission(String... permissions);
}
