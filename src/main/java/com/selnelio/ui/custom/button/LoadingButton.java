/*
 * Wraps a RotateImageView spinner and an inner button in a FrameLayout, centred on top of each
 * other, and sets both up from LoadingButton XML attributes. Clicks on the inner button are passed
 * to the frame's performClick, which runs the frame's own click listener and toggles the checked
 * state when auto-check is on. The checked state chooses between the on and off texts and is added
 * as state_checked to the drawable states of both the frame and the inner button. loading() swaps
 * the button for the spinner and disables both until reset().
 */
package com.selnelio.ui.custom.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;

import com.selnelio.tools.ViewKits;
import com.selnelio.ui.R;
import com.selnelio.ui.custom.RotateImageView;

public class LoadingButton extends FrameLayout implements Loading, View.OnClickListener, Checkable {

    /**
     * Extra drawable state added while checked, so selectors can give the checked state its own
     * look.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private Button mButton;
    private RotateImageView mLoadingView;
    /**
     * Spinner image: the XML drawable if one is given, otherwise the library's circle loading
     * drawable.
     */
    private Drawable mLoadingDrawable;

    /**
     * Texts shown while checked and while unchecked; when attributes are given, each falls back to
     * buttonText.
     */
    private String mTextOn;
    private String mTextOff;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    /**
     * When true, each click flips the checked state.
     */
    private boolean mAutoCheck;
    private boolean isChecked;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Without attributes, the padding is zero on every side.
        int padding = 0;
        int paddingStart = padding;
        int paddingTop = padding;
        int paddingEnd = padding;
        int paddingBottom = padding;

        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;

        String text = "";
        // Default text size of 15 dp converted to pixels, to match the pixel unit passed to
        // setTextSize later.
        int textSize = ViewKits.dp2px(context, 15);

        Drawable background = null;
        Drawable drawableStart = null;
        Drawable drawableTop = null;
        Drawable drawableEnd = null;
        Drawable drawableBottom = null;
        int drawablePadding = 0;
        ColorStateList textColor = null;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
            background = ta.getDrawable(R.styleable.LoadingButton_buttonBackground);
            if (background == null) {
                background = getBackground();
            }

            mLoadingDrawable = ta.getDrawable(R.styleable.LoadingButton_loadingDrawable);
            text = ta.getString(R.styleable.LoadingButton_buttonText);

            drawableStart = ta.getDrawable(R.styleable.LoadingButton_buttonDrawableStart);
            drawableTop = ta.getDrawable(R.styleable.LoadingButton_buttonDrawableTop);
            drawableEnd = ta.getDrawable(R.styleable.LoadingButton_buttonDrawableEnd);
            drawableBottom = ta.getDrawable(R.styleable.LoadingButton_buttonDrawableBottom);
            drawablePadding = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonDrawablePadding, 0);

            textColor = ta.getColorStateList(R.styleable.LoadingButton_buttonTextColor);
            textSize = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonTextSize, textSize);

            // -1 means the shared padding was not set. Individual sides still override it, so
            // padding 8 with paddingStart 12 gives 12 at the start and 8 on the other sides.
            padding = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonPadding, -1);
            if (padding >= 0) {
                paddingStart = paddingEnd = paddingTop = paddingBottom = padding;
            }

            paddingStart = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingStart, paddingStart);
            paddingEnd = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingEnd, paddingEnd);
            paddingTop = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingTop, paddingTop);
            paddingBottom = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonPaddingBottom, paddingBottom);

            // A missing width or height gives -1, the same value as LayoutParams.MATCH_PARENT, so
            // by default the button fills the frame.
            width = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonWidth, -1);
            height = ta.getDimensionPixelSize(R.styleable.LoadingButton_buttonHeight, -1);

            mAutoCheck = ta.getBoolean(R.styleable.LoadingButton_buttonAutoChecked, mAutoCheck);
            isChecked = ta.getBoolean(R.styleable.LoadingButton_buttonChecked, isChecked);
            mTextOn = ta.getString(R.styleable.LoadingButton_buttonTextOn);
            mTextOff = ta.getString(R.styleable.LoadingButton_buttonTextOff);
            if (mTextOn == null) {
                mTextOn = text;
            }
            if (mTextOff == null) {
                mTextOff = text;
            }

            // The TypedArray must be recycled once all attributes have been read.
            ta.recycle();
        }

        // The spinner is added before the button, so the button is drawn over it; the spinner
        // starts hidden.
        mLoadingView = new RotateImageView(context);
        mLoadingView.setSmooth(true);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (mLoadingDrawable == null) {
            mLoadingDrawable = context.getResources().getDrawable(R.drawable.ui_circle_loading);
        }
        mLoadingView.setImageDrawable(mLoadingDrawable);
        mLoadingView.setVisibility(GONE);

        mButton = new InternalButton(context);
        // The inner button draws no background of its own.
        mButton.setBackgroundColor(Color.TRANSPARENT);
        mButton.setText(text);
        // The size is already in pixels, from getDimensionPixelSize or dp2px, so using the pixel
        // unit avoids scaling it a second time.
        mButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (textColor != null) {
            mButton.setTextColor(textColor);
        }
        mButton.setGravity(Gravity.CENTER);
        mButton.setCompoundDrawablePadding(drawablePadding);
        mButton.setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
        mButton.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);

        addView(mButton, new LayoutParams(width, height, Gravity.CENTER));
        // Clicks on the inner button are routed to the frame's performClick.
        mButton.setOnClickListener(this);

        // Replaces the plain text with the on or off text for the starting checked state; without
        // attributes both of those texts are null.
        updateText();
    }

    private void updateText() {
        if (isChecked) {
            getButton().setText(mTextOn);
        } else {
            getButton().setText(mTextOff);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setAutoCheck(boolean autoCheck) {
        mAutoCheck = autoCheck;
    }

    @Override public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked before it is merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Text and drawable states are refreshed on every call, but the listener fires only when the
     * value actually changes.
     */
    @Override public void setChecked(boolean checked) {
        boolean old = isChecked;
        isChecked = checked;
        updateText();
        refreshDrawableState();
        // mButton is only assigned late in the constructor, so this guard covers calls made before
        // the inner button exists.
        if (mButton != null) {
            mButton.refreshDrawableState();
        }
        if (checked ^ old) {
            if (mOnCheckedChangeListener != null) {
                mOnCheckedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    @Override public boolean isChecked() {
        return isChecked;
    }

    @Override public void toggle() {
        setChecked(!isChecked);
    }

    public Button getButton() {
        return mButton;
    }

    @Override public void onClick(View v) {
        performClick();
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spinner is sized to two thirds of the smaller side; for example, a 90 x 300 button
        // gets a 60 px spinner.
        int min = Math.min(getMeasuredHeight(), getMeasuredWidth());
        mLoadingView.getLayoutParams().height = min * 2 / 3;
        mLoadingView.getLayoutParams().width = min * 2 / 3;
        mLoadingView.setMaxHeight(min * 2 / 3);
        mLoadingView.setMaxWidth(min * 2 / 3);
    }

    @Override public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (mButton != null) {
            mButton.setEnabled(enabled);
        }
    }

    @Override public void setActivated(boolean activated) {
        super.setActivated(activated);
        if (mButton != null) {
            mButton.setActivated(activated);
        }
    }

    /**
     * Runs the frame's click listener first, then toggles if auto-check is on; the click is always
     * reported as handled.
     */
    @Override public boolean performClick() {
        super.performClick();
        if (mAutoCheck) {
            toggle();
        }
        return true;
    }

    @Override public void loading() {
        mLoadingView.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the frame does not change size
        // while loading.
        mButton.setVisibility(INVISIBLE);
        // Disabling the frame also disables the inner button, through the overridden setEnabled.
        setEnabled(false);
    }

    @Override public void reset() {
        mLoadingView.setVisibility(GONE);
        mButton.setVisibility(VISIBLE);
        setEnabled(true);
    }

    @Override public boolean isLoading() {
        // isShown also needs every ancestor to be visible and the view to be attached to a window,
        // so a detached button reports false even while loading.
        return mLoadingView.isShown();
    }

    /**
     * This inner class reads the outer LoadingButton's isChecked, so its selectors follow the
     * frame's checked state.
     */
    private class InternalButton extends AppCompatButton {
        private InternalButton(Context context) {
            super(context);
        }

        private InternalButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        private InternalButton(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override public int[] onCreateDrawableState(int extraSpace) {
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (isChecked()) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            }
            return drawableState;
        }
    }

    /**
     * Called from setChecked only when the checked value changes.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(LoadingButton button, boolean checked);
    }
}
