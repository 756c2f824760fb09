/*
 * An AppCompatSeekBar that always reports itself as focused and otherwise behaves like its parent.
 */
package com.selnelio.ui.custom.seek;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

public class FocusedSeekBar extends AppCompatSeekBar {

    public FocusedSeekBar(Context context) {
        super(context);
    }

    public FocusedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusedSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // Answers true whatever the view's actual focus state is.
        return true;
    }
}
