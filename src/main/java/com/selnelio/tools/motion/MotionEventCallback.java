package com.selnelio.tools.motion;

import android.view.MotionEvent;

/**
 * One callback for all of MotionKits: gestures, transforms, and the start and end of a touch.
 * Transforms count as consumed.
 */
public abstract class MotionEventCallback extends GestureListener implements TransformListener, MotionListener {

    @Override
    public boolean onStart(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFinish(MotionEvent event) {
        return false;
    }

    @Override
    public void onTranslated(float dx, float dy) {
    }

    @Override
    public void onScaled(float scaleX, float scaleY, float pivotX, float pivotY) {
    }

    @Override
    public void onRotated(float degrees, float pivotX, float pivotY) {
    }

    @Override
    public boolean onTransforming() {
        return true;
    }
}
