/*
 * Page lifecycle callbacks that carry the item and its position; deselection also passes a finish
 * flag.
 */
package com.selnelio.ui.custom.pager;

/**
 * Fragment加载显示生命周期
 */
public interface OnPagerItemListener<ITEM> {
    void onItemCreate(ITEM item, int position);

    void onItemSelect(ITEM item, int position);

    void onItemUpdate(ITEM item, int position);

    void onItemDeselect(ITEM item, int position, boolean finish);
}
