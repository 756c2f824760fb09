/*
 * Keeps an input panel sized to the soft keyboard and slides it on and off screen. A global-layout
 * listener compares the window's visible frame with the one captured at construction to detect the
 * keyboard. It stores the keyboard height in static state and SharedPreferences and tells a
 * SoftKeyboardListener. onMeasure sizes the view to that height plus the input box, and
 * translateForKeyboard either animates the translation or toggles visibility. onAnimationUpdate
 * applies each frame and runs a queued Runnable at the end, and the back key starts the hide
 * animation while the panel is up.
 */
package com.selnelio.ui.custom.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnelio.tools.SystemKits;
import unnamed.ViewUtils;

public class KeyboardLayout extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        ValueAnimator.AnimatorUpdateListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    public EditText inputView;
    public EditText secondInputView;
    public ValueAnimator animator;
    public float targetTranslationY;
    public boolean pendingShow;
    public Rect previousFrame = new Rect();
    public SoftKeyboardListener softKeyboardListener;
    public boolean keyboardShown;
    public int inputBoxHeight;
    /**
     * Static, so every instance shares it; setTopHeight writes it together with the instance's
     * inputBoxHeight.
     */
    public static int inputFieldHeight;
    /**
     * Static and shared by all instances: the last known keyboard height, seeded from the saved
     * "sk_height" value and updated by onGlobalLayout.
     */
    public static int softKeyboardHeight;
    /**
     * Estimate used until a real height above 300 px is known: half the screen height plus the
     * input box height, e.g. 960 plus the 38dp box on a 1920 px tall screen.
     */
    public int keyboardHeight;
    public boolean forceHidden;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            inputBoxHeight = ViewUtils.dpToPx(getContext(), 38f);

            // Baseline frame taken once, before any keyboard appears; onGlobalLayout measures the
            // keyboard as the drop in height from this frame.
            getRootView().getWindowVisibleDisplayFrame(previousFrame);
            getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);

            keyboardHeight = (getResources().getDisplayMetrics().heightPixels / 2) + getInputBoxHeight();

            sharedPreferences = context.getSharedPreferences("ui.dat", Context.MODE_PRIVATE);
            softKeyboardHeight = keyboardHeight;
            // A height saved by an earlier run takes priority over the estimate, so the first
            // measure can already match the real keyboard.
            softKeyboardHeight = sharedPreferences.getInt("sk_height", softKeyboardHeight);
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        requestFocusFromTouch();
    }

    public static int getInputFieldHeight() {
        return inputFieldHeight;
    }

    public SharedPreferences sharedPreferences;

    private float getKeyboardHeight() {
        // Heights of 300 px or less are treated as not yet known and fall back to the estimate.
        return (softKeyboardHeight <= 300) ? keyboardHeight : softKeyboardHeight;
    }

    public static int getSoftKeyboardHeight() {
        return softKeyboardHeight;
    }

    /**
     * Passing true targets a slide down by the full measured height; false stops short by the
     * keyboard height, so a 1000 px view with a 700 px keyboard gets targets 1000 and 300. It
     * animates and returns true only when the view is up and no animation is starting or running;
     * otherwise it just sets visibility and returns false.
     */
    public boolean translateForKeyboard(boolean translateDown) {
        // Any queued end-of-animation action is dropped whenever a new move is requested.
        pendingAction = null;
        float translationY = getMeasuredHeight();

        if (!translateDown) translationY -= getKeyboardHeight();

        targetTranslationY = translationY;
        if (isTranslatedUp() && (null == animator || !animator.isStarted())) {
            pendingShow = false;
            // Always starts from 0, the position isTranslatedUp requires before this branch is
            // taken.
            animator = ValueAnimator.ofFloat(0, translationY);
            animator.addUpdateListener(this);
            animator.setDuration(300L);
            animator.setStartDelay(150L);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();

            SystemKits.hideKeyboard(getContext().getApplicationContext(), inputView);
            return true;
        } else {
            // 1.如果当前View已经隐藏并且即将要隐藏则直接赋值 View.GONE
            // 2.如果当前View没有隐藏, 即将被隐藏, 那么直接赋值 View.GONE
            boolean currentGone = View.GONE == getVisibility();
            // A gone view stays gone when asked to show; in every other case the direction picks
            // GONE or VISIBLE.
            if (!currentGone || translateDown) {
                setVisibility(translateDown ? View.GONE : View.VISIBLE);
            }
        }
        return false;
    }

    public boolean isTranslatedUp() {
        // Counts as up only while pendingShow is set, the view is on screen and its translation is
        // within 10 px of zero.
        return pendingShow && isShown() && Math.abs(getTranslationY()) < 10;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the panel is up, back is consumed for both down and up events so it goes no
        // further, but only the up event starts hiding, sliding fully down unless forceHidden is
        // set.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (isTranslatedUp()) {
                if (canHideOnBack() && KeyEvent.ACTION_UP == event.getAction()) {
                    translateForKeyboard(!forceHidden);
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean canHideOnBack() {
        return true;
    }

    public int getInputBoxHeight() {
        return inputBoxHeight;
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        return false;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float translationY = (float) valueAnimator.getAnimatedValue();
        setTranslationY(translationY);

        // 如果与软键盘高度的差值 < 300, 则清除输入框焦点, 防止软键盘收起不彻底的情况。
        if (Math.abs(getKeyboardHeight() - translationY) < 300) {
            if (null != inputView && inputView.hasFocus()) {
                inputView.clearFocus();
            }
        }

        // A linear ValueAnimator finishes exactly on its end value, so this equality holds on the
        // final frame and the queued action runs once.
        if (translationY == targetTranslationY) {
            if (null != pendingAction) {
                pendingAction.run();
                pendingAction = null;
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus while an animator exists but is idle snaps the panel back to translation 0
        // and skips onFocusLost.
        if (hasFocus && null != animator && !animator.isRunning()) {
            // 防止重复状态导致 状态位移 不正确
            setTranslationY(0f);
            return;
        }
        if (!secondInputView.isFocused()) {
            inputView.isFocused();
        }
        onFocusLost();
    }

    public Runnable pendingAction;

    public void onFocusLost() {

    }

    @Override
    public void onGlobalLayout() {
        Rect currentFrame = new Rect();
        getWindowVisibleDisplayFrame(currentFrame);

        // Positive when the visible frame has shrunk, e.g. 1800 px before and 1100 px now gives
        // 700.
        int heightDifference = previousFrame.height() - currentFrame.height();
        // More than 300 px counts as the keyboard appearing; the new height is saved, announced
        // and relaid out only when it differs from the stored one.
        if (heightDifference > 300) {
            //软键盘出来
            setTranslationY(0f);
            if (softKeyboardHeight == 0 || softKeyboardHeight != heightDifference) {
                softKeyboardHeight = heightDifference;
                SharedPreferences.Editor e = sharedPreferences.edit();
                e.putInt("sk_height", softKeyboardHeight);
                e.apply();
                onKeyboardHeightChanged();
                requestLayout();
            }

            if (!keyboardShown) {
                keyboardShown = true;
                if (null != softKeyboardListener) {
                    softKeyboardListener.onSoftKeyboardChanged(true);
                }
            }
        } else if ((SystemKits.getStatusBarHeight(getContext()) + 10) >= heightDifference) {
            if (keyboardShown) {
                keyboardShown = false;
                if (null != softKeyboardListener) {
                    softKeyboardListener.onSoftKeyboardChanged(false);
                }
            }
        }
    }

    public void onKeyboardHeightChanged() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Removing first keeps a repeated attach from registering this listener twice on the
            // same observer.
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            // UNSPECIFIED lets the panel be as tall as the keyboard plus input box whatever the
            // parent allows, using the saved height once it exceeds 300 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(keyboardHeight + inputBoxHeight, MeasureSpec.UNSPECIFIED);
            if (softKeyboardHeight > 300) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(softKeyboardHeight + getInputBoxHeight(), MeasureSpec.UNSPECIFIED);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setSoftKeyboardListener(SoftKeyboardListener softKeyboardListener) {
        this.softKeyboardListener = softKeyboardListener;
    }

    public void setTextColor(int color) {
        inputView.setTextColor(color);
    }

    /**
     * Updates both the instance height used by onMeasure and the shared static one, then
     * remeasures.
     */
    public final void setTopHeight(int height) {
        inputBoxHeight = height;
        inputFieldHeight = height;
        requestLayout();
    }

    public void setTypeface(String fontFamily) {
        Typeface typeface = Typeface.create(fontFamily, Typeface.NORMAL);
        inputView.setTypeface(null == typeface ? Typeface.DEFAULT : typeface);
    }

    /**
     * Callback interface for receiving notifications of KeyboardLayout
     */
    public interface SoftKeyboardListener {

        /**
         * Called when the soft keyboard is shown or hidden
         *
         * @param shown true if keyboard is shown, otherwise false
         */
        void onSoftKeyboardChanged(boolean shown);
    }
}
