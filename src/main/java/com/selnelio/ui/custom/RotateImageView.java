/*
 * An ImageView whose rotation is handled by a RotateDelegate created for this view with true.
 * Rotation starts at construction and starts again whenever the view becomes visible. Every
 * Rotating setter forwards to the delegate, and onDraw lets the delegate act on the canvas before
 * the image is drawn.
 */
package com.selnelio.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selnelio.ui.custom.container.RotateDelegate;
import com.selnelio.ui.custom.container.Rotating;

/**
 * An image that keeps rotating while it is shown (a loading icon), through RotateDelegate.
 */
public class RotateImageView extends ImageView implements Rotating {
    private final RotateDelegate rotateDelegate = new RotateDelegate(this, true);

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotateDelegate.startRotate();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // If this runs during the ImageView constructor, field initializers have not run yet and
        // the delegate is still null.
        if (rotateDelegate == null) return;
        rotateDelegate.onVisibilityChanged(visibility);
        // The delegate is told of every visibility change, but only becoming VISIBLE restarts the
        // rotation.
        if (visibility == VISIBLE) rotateDelegate.startRotate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The delegate acts on the canvas before super draws, so any transform it applies reaches
        // the image.
        rotateDelegate.onDraw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void stopRotate() {
        rotateDelegate.stopRotate();
    }

    @Override
    public void startRotate() {
        rotateDelegate.startRotate();
    }

    @Override
    public void setIntervalTime(int intervalTime) {
        rotateDelegate.setIntervalTime(intervalTime);
    }

    @Override
    public void setIntervalDegree(float intervalDegree) {
        rotateDelegate.setIntervalDegree(intervalDegree);
    }

    @Override
    public void setDuration(int duration) {
        rotateDelegate.setDuration(duration);
    }

    @Override
    public void setSmooth(boolean smooth) {
        rotateDelegate.setSmooth(smooth);
    }

    @Override
    public void setClockwise(boolean clockwise) {
        rotateDelegate.setClockwise(clockwise);
    }

    @Override
    public void resetRotate() {
        rotateDelegate.resetRotate();
    }
}
