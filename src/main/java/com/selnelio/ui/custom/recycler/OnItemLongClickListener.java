package com.selnelio.ui.custom.recycler;

public interface OnItemLongClickListener<ITEM> {

    /**
     * 长按回调
     *
     * @param data     数据
     * @param position 位置
     */
    void onItemLongClick(ITEM data, int position);
}
