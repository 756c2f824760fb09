/*
 * A centered TextView with a checked flag that swaps its text between textOn and textOff and
 * exposes the checked drawable state. Clicks toggle the flag while autoCheck is set; turning
 * autoCheck off also makes the view unclickable.
 */
package com.selnelio.ui.custom.checked;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.selnelio.ui.R;


/**
 * can checkable, when you set check,the text will be change
 * 通用勾选TextView
 */
public final class CheckTextView extends AppCompatTextView implements AutoCheckable {

    public boolean checked;
    public String textOn, textOff;
    public boolean autoCheck = true;

    public CheckTextView(Context context) {
        this(context, null);
    }

    public CheckTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CheckTextView);
            autoCheck = array.getBoolean(R.styleable.CheckTextView_auto_checked, autoCheck);
            checked = array.getBoolean(R.styleable.CheckTextView_checked, checked);
            textOn = array.getString(R.styleable.CheckTextView_textOn);
            textOff = array.getString(R.styleable.CheckTextView_textOff);

            // Missing attributes become empty strings; without attrs both fields stay null, which
            // TextUtils.isEmpty in updateText accepts as well.
            if (null == textOn) {
                textOn = "";
            }

            if (null == textOff) {
                textOff = "";
            }

            array.recycle();
        }

        setGravity(Gravity.CENTER);
        updateText();
        setAutoCheck(autoCheck);
    }

    /**
     * An empty string never replaces the text: checked with textOn empty and textOff "Off" shows
     * "Off", and with both empty the current text stays.
     */
    public final void updateText() {
        if (checked && !TextUtils.isEmpty(textOn)) {
            setText(textOn);
        } else if (!TextUtils.isEmpty(textOff)) {
            setText(textOff);
        }
    }

    @Override
    public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
        // Unlike CheckImageView, disabling auto-check here also stops the view from taking clicks
        // at all.
        setClickable(this.autoCheck);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            updateText();
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {

        if (autoCheck) {
            toggle();
        }

        return super.performClick();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
            mergeDrawableStates(drawableState, CHECKED_STATE);
        return drawableState;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {

    }

    @Override
    public void setTextColor(@ColorInt int color) {
        // A single-color ColorStateList gives the same color in every state, checked included.
        ColorStateList stateList = ColorStateList.valueOf(color);
        if (getTextColors() != stateList) {
            super.setTextColor(stateList);
        }
    }

    public interface OnCheckedChangeListener {

    }
}
