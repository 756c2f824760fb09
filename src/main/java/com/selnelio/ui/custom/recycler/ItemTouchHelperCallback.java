/*
 * Drives long-press drag reordering for a RecyclerView and reports each step to a RecyclerSwapable
 * using data positions, which are adapter positions minus the wrapper's header count.
 * getMovementFlags records where a drag started, and each onMove records the last destination.
 * When the selection returns to idle, onSelectedChanged reports the overall move once with
 * ending=true and then resets that state. onSwapStart fires once when a drag begins, and
 * onSwapFinished fires on every return to idle. Header, footer and type -2 rows can never be
 * dragged or act as drop targets.
 */
package com.selnelio.ui.custom.recycler;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.selnelio.tools.log.Logcat;

class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private static final Logcat logcat = Logcat.obtain(ItemTouchHelperCallback.class);

    private RecyclerView recyclerView;
    private final RecyclerSwapable swapable;
    private int actionState;
    /**
     * Starts at -1 and returns to -1 after each idle. The values 0 and above mean a drag start was
     * recorded.
     */
    private int source = -1;
    private int target = -1;
    /**
     * Serves as the "drag already started" marker, so onSwapStart is sent only once per drag.
     */
    private int fromPosition = -1;
    private int toPosition = -1;

    ItemTouchHelperCallback(RecyclerView recyclerView, RecyclerSwapable swapable) {
        this.recyclerView = recyclerView;
        this.swapable = swapable;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 当前Item不支持拖动时直接返回
        if (!isHolderMovable(recyclerView, viewHolder)) {
            return 0;
        }

        int dragAndSwipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

        // For example, with two header rows, adapter position 5 becomes data position 3.
        source = viewHolder.getAdapterPosition() - getHeadSize(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager is checked first because it extends LinearLayoutManager, and the
        // Linear branch would otherwise catch grids too.
        if (manager instanceof GridLayoutManager) {
            if (((GridLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
                // A vertical grid can move items to neighbouring columns, so all four directions
                // are allowed.
                dragAndSwipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            } else {
                dragAndSwipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        } else if (manager instanceof LinearLayoutManager) {
            if (((LinearLayoutManager) manager).getOrientation() == RecyclerView.VERTICAL) {
                // 上下拖动
                dragAndSwipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            } else {
                // 左右拖动
                dragAndSwipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
        }

        // The swipe flags are 0, so this method grants dragging only.
        return makeMovementFlags(dragAndSwipeFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holdSrc, RecyclerView.ViewHolder holdDst) {
        if (!isHolderMovable(recyclerView, holdSrc)
                || !isHolderMovable(recyclerView, holdDst)) {
            return false;
        }

        int fromPos = holdSrc.getAdapterPosition() - getHeadSize(recyclerView);
        // toPosition is overwritten on each move, so when the drag ends it holds the last drop
        // target.
        toPosition = holdDst.getAdapterPosition() - getHeadSize(recyclerView);
        logcat.d("onMove---> from: " + fromPos + "---"
                + "to: " + toPosition);

        // Intermediate steps are sent with ending=false; the final summary comes from
        // onSelectedChanged.
        swapable.onMoveItem(fromPos, toPosition, false);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int dismissPosition = viewHolder.getAdapterPosition() - getHeadSize(recyclerView);
        logcat.d("onSwiped--->" + dismissPosition);
        swapable.onDismissItem(dismissPosition);

        if (isHolderMovable(recyclerView, viewHolder)) {
            swapable.onSwapFinished();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha fades linearly with distance: moving half the width gives 0.5, and the full
            // width gives 0.
            float alpha = 1f - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        this.actionState = actionState;
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            target = toPosition;
            // source is where the drag began and target is the last onMove destination. Source 1
            // and target 3 produce onMoveItem(1, 3, true). A drop back at the start, or a drag
            // that never moved, sends no final move.
            if (source >= 0 && target >= 0 && source != target) {
                swapable.onMoveItem(source, target, true);
            }
            target = -1;
            source = -1;
            toPosition = -1;
            fromPosition = -1;
            swapable.onSwapFinished();
        } else {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // fromPosition is reset to -1 only on idle or a non-drag state, so later drag
                // callbacks within the same drag skip onSwapStart.
                if (fromPosition == -1) {
                    swapable.onSwapStart(viewHolder.getAdapterPosition() - getHeadSize(recyclerView));
                }
                fromPosition = viewHolder.getAdapterPosition() - getHeadSize(recyclerView);
            } else {
                fromPosition = -1;
            }
            toPosition = -1;
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Restores the alpha that onChildDraw lowered during a swipe, so a recycled view is not
        // left faded.
        holder.itemView.setAlpha(1.0f);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    int getActionState() {
        return actionState;
    }

    private boolean isHolderMovable(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        int headSize = getHeadSize(recyclerView);
        int footSize = getFootSize(recyclerView);
        int itemCount = recyclerView.getAdapter().getItemCount();
        int adapterPosition = holder.getAdapterPosition();
        // A row is movable only between the headers and the footers and when its view type is not
        // -2. With 1 header, 1 footer and 10 rows, adapter positions 1 to 8 qualify.
        return headSize <= adapterPosition && adapterPosition < itemCount - footSize
                && -2 != holder.getItemViewType();
    }

    private int getHeadSize(RecyclerView recyclerView) {
        // A plain RecyclerView has no wrapper headers, so positions are used unchanged.
        if (recyclerView instanceof RecyclerViewWrapper) {
            return ((RecyclerViewWrapper) recyclerView).getRealHeaderCount();
        }
        return 0;
    }

    private int getFootSize(RecyclerView recyclerView) {
        if (recyclerView instanceof RecyclerViewWrapper) {
            return ((RecyclerViewWrapper) recyclerView).getFooterCount();
        }
        return 0;
    }
}
