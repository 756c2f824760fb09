/*
 * A DragBase with a plain View as content: it only sets the mode to Both and reads the drag
 * orientation from attributes, where 0 means HORIZONTAL and any other value VERTICAL.
 */
package com.selnelio.ui.custom.draglib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.selnelio.ui.R;

public final class DragView extends DragBase<View> {

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createContentView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        setOrientation(attributes.getInt(R.styleable.DragView_drag_orientation, orientation
                .value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        attributes.recycle();
        // Returns null, so no content view is supplied from here.
        return null;
    }
}
