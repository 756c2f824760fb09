package com.selnelio.ui.custom.recycler;

public interface OnItemClickListener<ITEM> {

    /**
     * 点击事件回调
     *
     * @param data     数据
     * @param position 位置
     */
    void onItemClick(ITEM data, int position);
}
