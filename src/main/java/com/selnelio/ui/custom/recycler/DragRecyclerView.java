/*
 * Hosts a RecyclerViewWrapper inside the DragBase drag container, so the list content can be
 * dragged from both ends. The drag orientation follows the wrapper's own orientation.
 */
package com.selnelio.ui.custom.recycler;

import android.content.Context;
import android.util.AttributeSet;

import com.selnelio.ui.custom.draglib.DragBase;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;

/**
 * 内容可拖动 [recyclerview]
 */
public final class DragRecyclerView extends DragBase<RecyclerViewWrapper> {

    public DragRecyclerView(Context context) {
        super(context);
    }

    public DragRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public RecyclerViewWrapper createContentView(Context context, AttributeSet attrs) {
        // Allows dragging from both the start and the end before the content view is handed back
        // to the base.
        setMode(Mode.Both);

        RecyclerViewWrapper refreshView = new RecyclerViewWrapper(context, attrs);
        // Only an orientation value of 1 gives vertical dragging; every other value, including 0,
        // gives horizontal dragging.
        setOrientation(1 == refreshView.getOrientation() ? Orientation.VERTICAL : Orientation.HORIZONTAL);
        return refreshView;
    }
}
