/*
 * Base holder that pairs a page view with its bound item and position, and tracks a two-stage
 * detach. The position stays -1 until bindItem is called.
 */
package com.selnelio.ui.custom.pager;

import android.view.View;

/**
 * Pager项处理的基类实现
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class PagerHolder<ITEM> {

    private ITEM item;
    private int position = -1;

    private boolean attached;
    private boolean preDetach;
    public final View view;

    public PagerHolder(View view) {
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public ITEM getItem() {
        return item;
    }

    /**
     * 绑定数据
     *
     * @param item 当前的项
     */
    public void bindItem(int position, ITEM item) {
        this.item = item;
        this.position = position;
    }

    public boolean isAttached() {
        return attached;
    }

    public void attach() {
        this.attached = true;
    }

    // A pre-detach only sets the preDetach flag and leaves attached true; a full detach clears
    // both flags, and reset clears only preDetach.
    public void detach(boolean preDetach) {
        if (preDetach) {
            this.preDetach = true;
        } else {
            this.preDetach = this.attached = false;
        }
    }

    public void reset() {
        this.preDetach = false;
    }

    public boolean isPreDetach() {
        return preDetach;
    }

    /**
     * 获取Item的视图对象
     */
    public View getView() {
        return view;
    }
}
