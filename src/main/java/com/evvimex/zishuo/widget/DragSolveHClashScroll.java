/*
 * Drag container whose content is a SolveHClashScroll, built in createContentView with mode Both
 * and an orientation read from the DragView attributes. Children added to the container other than
 * originView are also added into originView.
 */
package com.evvimex.zishuo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selnelio.ui.custom.draglib.DragBase;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;
import com.evvimex.zishuo.R;

import unnamed.Logger2;

public class DragSolveHClashScroll extends DragBase<SolveHClashScroll> {

    private static final Logger2 logger = new Logger2(DragSolveHClashScroll.class.getSimpleName());

    @Override
    public SolveHClashScroll createContentView(Context context, AttributeSet contentAttrs) {
        setMode(Mode.Both);
        SolveHClashScroll content = new InnerSolveScroll(context, contentAttrs);
        TypedArray typedArray = context.obtainStyledAttributes(contentAttrs, R.styleable.DragView);
        // drag_orientation 0 selects horizontal and any other value vertical; without the
        // attribute, the current orientation's value decides.
        setOrientation(typedArray.getInt(R.styleable.DragView_drag_orientation, orientation.value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        // The TypedArray must be recycled after reading so it goes back to the framework pool.
        typedArray.recycle();
        return content;
    }

    public final class InnerSolveScroll extends SolveHClashScroll {
        public InnerSolveScroll(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public void onChildAdded(ViewGroup parent, View child) {
        super.onChildAdded(parent, child);
            // Skips originView itself, so it is never added into itself.
            if (child != originView){
                originView.addView(child);
            }
    }

    public DragSolveHClashScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets the 1.3 bounce factor; the one-argument one keeps DragBase's
        // default.
        setBounceFactor(1.3F);
    }

    public DragSolveHClashScroll(Context context) {
        super(context);
    }
}
