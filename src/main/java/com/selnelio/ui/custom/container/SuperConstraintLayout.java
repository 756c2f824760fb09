/*
 * A ConstraintLayout whose measuring and drawing go through a CornerClipper, with a RotateDelegate
 * painting on each draw. The checked flag comes from XML, flips on click when autoCheck is on, is
 * copied to Checkable direct children and is exposed as a drawable state. superMeasure and
 * superDraw hand ConstraintLayout's own measure and draw to the helper, since the onMeasure and
 * draw overrides here do not call them directly.
 */
package com.selnelio.ui.custom.container;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.selnelio.ui.R;

import com.selnelio.ui.custom.checked.AutoCheckable;
import unnamed.CornerClipper;

/**
 * Constraint layout with aspect ratio and corner clipping through CornerClipper, an animated
 * border through RotateDelegate, and a checked state pushed to Checkable children.
 */
public class SuperConstraintLayout extends ConstraintLayout
        implements AutoCheckable,
        AspectRatioed,
        CornerClipper.ClipHost {

    public SuperConstraintLayout(Context context) {
        this(context, null);
    }

    /**
     * Field initializer, so the helper exists before the constructor body loads attributes into
     * it.
     */
    public CornerClipper aspectHelper = new CornerClipper(this);

    public boolean autoCheck = true;
    public boolean checked;

    public float getAspectRatio() {
        return aspectHelper.getAspectRatio();
    }

    /**
     * A new ratio changes the measured size, hence the relayout; the enum overload and setCorner
     * below do the same.
     */
    public void setAspectRatio(float ratio) {
        aspectHelper.setAspectRatio(ratio);
        requestLayout();
    }

    public void setAspectRatio(AspectRatio ratio) {
        aspectHelper.setAspectRatio(ratio);
        requestLayout();
    }

    public void setCorner(int radius) {
        aspectHelper.setCornerRadius(radius);
        requestLayout();
    }

    @NonNull @Override public View getView() {
        return this;
    }

    public SuperConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each attribute defaults to the field's current value, so an absent attribute keeps
        // autoCheck true and checked false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperConstraintLayout);
        autoCheck = a.getBoolean(R.styleable.SuperConstraintLayout_scl_auto_check, autoCheck);
        checked = a.getBoolean(R.styleable.SuperConstraintLayout_scl_checked, checked);
        aspectHelper.loadAttributes(a);
        a.recycle();
        // Clears the skip-draw default of view groups so the overridden draw is actually called.
        setWillNotDraw(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        aspectHelper.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void superDraw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        aspectHelper.drawClipped(canvas);
        rotateDelegate.onDraw(canvas);
        // Requests another frame after every draw, so the view redraws continuously.
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // XOR filters out calls that change nothing, so children and drawable state are touched
        // only on a real change, and only direct children implementing Checkable are updated.
        if (checked ^ this.checked) {
            this.checked = !this.checked;
            for (int i = 0, l = getChildCount(); i < l; ++i) {
                View child = getChildAt(i);
                if (child instanceof Checkable) {
                    ((Checkable) child).setChecked(checked);
                }
            }
            refreshDrawableState();
        }
    }

    @Override public void setAutoCheck(boolean autoCheck) {
        this.autoCheck = autoCheck;
    }

    @Override public boolean performClick() {
        if (autoCheck) {
            // Toggling before super.performClick means click listeners already see the new state.
            toggle();
        }
        return super.performClick();
    }

    @Override
    public void toggle() {
        setChecked(!this.checked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for the checked state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked()) {
            mergeDrawableStates(drawableState, AutoCheckable.CHECKED_STATE);
        }
        return drawableState;
    }

    // 画边框，设置属性的操作直接传递给这个对象
    public RotateDelegate rotateDelegate = new RotateDelegate(this, false);

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Guards a callback arriving before field initializers have run, such as one during the
        // super constructor.
        if (rotateDelegate != null) {
            rotateDelegate.onVisibilityChanged(visibility);
        }
    }

    @Override
    public void superMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * These setters only forward to the delegate and request no relayout or redraw.
     */
    public void setIntervalTime(int time) {
        rotateDelegate.setIntervalTime(time);
    }

    public void setDuration(int duration) {
        rotateDelegate.setDuration(duration);
    }

    public void setClockwise(boolean clockwise) {
        rotateDelegate.setClockwise(clockwise);
    }

    public void setSmooth(boolean smooth) {
        rotateDelegate.setSmooth(smooth);
    }

    public void setIntervalDegree(float intervalDegree) {
        rotateDelegate.setIntervalDegree(intervalDegree);
    }
}
