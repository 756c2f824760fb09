/*
 * Contract for setting a corner value, optionally with a CornerType.
 */
package com.selnelio.ui.custom.container;

public interface Rounded {

    void setCorner(int corner);

    void setCorner(int corner, CornerType type);
}
