/*
 * A drag RecyclerView whose end edge is an 80dp-wide text footer that prompts the user to keep
 * swiping, with a 60dp trigger distance. resetIfActive() lets callers cancel an active drag or
 * refresh.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;
import com.selnelio.ui.custom.draglib.State;
import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;

import unnamed.BounceLayout;
import unnamed.DragContainer;
import unnamed.ViewUtils;

public class ZsHomeMoreRecyclerView extends DragRefreshRecyclerView {
    /**
     * The end-edge view: a DragContainer that centres a single TextView prompt.
     */
    public class ZsHomeMoreFooter extends DragContainer{

        public int footerWidth;

        public ZsHomeMoreFooter(Context context, Mode mode, Orientation direct, BounceLayout parentLayout) {
            super(context, mode, direct, parentLayout);
            setGravity(Gravity.CENTER);
            // This width is used both for the TextView's layout params and for the fixed measure
            // width in onMeasure.
            footerWidth = ViewUtils.dpToPx(getContext(), 80);
            TextView textView = new TextView(getContext());
            textView.setTextSize(12);
            textView.setText("继续滑动\n查看详情");
            textView.setTextColor(Color.parseColor("#ff6e6f75"));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(footerWidth, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            textView.setLayoutParams(lp);
            addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's width spec is ignored; the footer is always exactly footerWidth wide.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(footerWidth, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public ZsHomeMoreRecyclerView(Context context) {
        super(context);
    }

    public ZsHomeMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the two-argument constructor shortens the reset duration to 50; views built with
        // the one-argument constructor keep the default.
        setResetDuration(50);
    }

    @Override
    public DragContainer createEdgeView(Mode mode) {
        // Only the end edge uses the footer; the start edge keeps the default view.
        return Mode.End == mode ? new ZsHomeMoreFooter(getContext(), mode, getDefaultOrientation(), this) : super.createEdgeView(mode);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // This is reapplied on every layout pass, so the pull needed to trigger stays at 60dp.
        setMinTriggerDis(ViewUtils.dpToPx(getContext(), 60));
    }

    /**
     * 重置预拉刷新状态
     */
    public void resetIfActive() {
        // Resets only from PreRefresh, Refreshing or Dragging; in any other state the call does
        // nothing.
        if (State.PreRefresh == getState() || getState() == State.Refreshing || getState() == State.Dragging) {
            reset(getDirectory());
        }
    }
}
