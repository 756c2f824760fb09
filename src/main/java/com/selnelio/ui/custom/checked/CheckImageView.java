/*
 * An ImageView holding a checked flag, read from XML and flipped on each click while autoCheck is
 * set, and exposed as the checked drawable state so state-list drawables can follow it.
 */
package com.selnelio.ui.custom.checked;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.selnelio.ui.R;


/**
 * can be auto check when be clicked
 * 通用勾选ImageView
 */
public class CheckImageView extends AppCompatImageView implements AutoCheckable {

    public boolean autoCheck = true;
    public boolean checked = false;

    public CheckImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable
                    .CheckImageView);
            autoCheck = array.getBoolean(R.styleable.CheckImageView_image_auto_checked, autoCheck);
            checked = array.getBoolean(R.styleable.CheckImageView_image_checked, checked);
            array.recycle();
        }
    }

    @Override
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only when the value actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {

        // Toggling before super.performClick means click listeners already see the new state.
        if (autoCheck) {
            toggle();
        }

        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for CHECKED_STATE, merged in only while checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
            mergeDrawableStates(drawableState, CHECKED_STATE);
        return drawableState;
    }
}
