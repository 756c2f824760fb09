/*
 * Receives ItemTouchHelperCallback's events: drag start, each move with an ending flag, swipe
 * dismissal, and completion.
 */
package com.selnelio.ui.custom.recycler;

public interface RecyclerSwapable {

    /**
     * 当元素被拖动交换
     */
    void onMoveItem(int fromPosition, int toPosition, boolean ending);

    /**
     * 当元素被滑动删除
     *
     * @param deletePos 删除元素坐标
     */
    void onDismissItem(int deletePos);

    /**
     * 拖动交换动作开始回调
     */
    void onSwapStart(int firstPosition);

    /**
     * 拖动交换动作完全完成回调
     */
    void onSwapFinished();
}
