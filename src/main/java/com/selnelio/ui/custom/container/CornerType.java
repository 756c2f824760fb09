package com.selnelio.ui.custom.container;

/**
 * Which corners of a view are rounded. The order is read through ordinal() (attribute values and
 * CornerClipper's corner clearing).
 */
public enum CornerType {
    ALL,
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT,
    TOP, BOTTOM, LEFT, RIGHT,
    OTHER_TOP_LEFT, OTHER_TOP_RIGHT, OTHER_BOTTOM_LEFT, OTHER_BOTTOM_RIGHT
}
