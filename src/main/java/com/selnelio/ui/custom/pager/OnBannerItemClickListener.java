package com.selnelio.ui.custom.pager;

import android.view.View;

/**
 * Called with the banner, the clicked item view and its position.
 */
public interface OnBannerItemClickListener<VIEW extends View> {
    /**
     * 内容被点击了
     *
     * @param itemView 当前Item视图
     * @param itemPos  当前位置
     */
    void onItemClick(BannerView banner, VIEW itemView, int itemPos);
}
