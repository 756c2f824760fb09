/*
 * Single-method listener that receives an item, its position and its checked state.
 */
package com.selnelio.ui.custom.recycler;

public interface OnItemCheckChangeListener<ITEM> {
    /**
     * 状态改变回调【无论是否被选择最终结果】
     */
    void onItemCheckChanged(ITEM data, int position, boolean checked);
}
