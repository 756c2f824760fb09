/*
 * A pull-to-refresh RecyclerView that uses a RotatingLoadingView at the start edge and a 40dp
 * minimum trigger distance.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;

import unnamed.DragContainer;
import unnamed.RotatingLoadingView;
import unnamed.ViewUtils;

public class ZsDefaultRecyclerView extends DragRefreshRecyclerView {

    public ZsDefaultRecyclerView(Context context) {
        super(context);
    }

    public ZsDefaultRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public DragContainer createEdgeView(Mode mode) {
        // Only the start edge uses RotatingLoadingView; the end edge keeps the default view.
        return Mode.Start == mode ? new RotatingLoadingView(getContext(), mode, getDefaultOrientation(), this) : super.createEdgeView(mode);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This is reapplied after every layout pass, so the trigger distance always ends up at
        // 40dp.
        setMinTriggerDis(ViewUtils.dpToPx(getContext(), 40));
    }
}
