/*
 * Drag axis choices, horizontal or vertical, each carrying an integer value.
 */
package com.selnelio.ui.custom.draglib;

/**
 * 拖动对应方向
 */
public enum Orientation {
    HORIZONTAL(0),
    VERTICAL(1);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }
}
