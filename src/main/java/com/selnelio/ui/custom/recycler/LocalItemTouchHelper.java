/*
 * Remembers which RecyclerView it is attached to and reports whether a drag or swipe is in
 * progress, using the action state last stored by ItemTouchHelperCallback.
 */
package com.selnelio.ui.custom.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

final class LocalItemTouchHelper extends ItemTouchHelper {

    private ItemTouchHelperCallback mCallback;

    private RecyclerView recyclerView;

    LocalItemTouchHelper(ItemTouchHelperCallback callback) {
        super(callback);
        this.mCallback = callback;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 是否处于拖动或滑动状态
     */
    public final boolean isDragging() {
        // Stays true from a drag or swipe selection until onSelectedChanged stores the idle state.
        return ACTION_STATE_DRAG == mCallback.getActionState()
                || ACTION_STATE_SWIPE == mCallback.getActionState();
    }
}
