package com.selnelio.ui.custom.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of text items (its adapter is an AbstractWheelTextAdapter).
 */
public class WheelTextView extends WheelView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
