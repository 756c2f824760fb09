/*
 * Callback given an item, its position and the requested checked state; it returns a boolean.
 */
package com.selnelio.ui.custom.recycler;

/**
 * 响应是否允许选择
 */
public interface OnItemCheckCallback<ITEM> {
    boolean onItemCheckChange(ITEM data, int position, boolean checked);
}
