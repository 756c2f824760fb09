package com.selnelio.tools.motion;

/**
 * Moves, scales and rotations from MotionKits, in pixels and degrees around a pivot.
 */
public interface TransformListener {

    void onTranslated(float dx, float dy);

    void onScaled(float scaleX, float scaleY, float pivotX, float pivotY);

    void onRotated(float degrees, float pivotX, float pivotY);

    /**
     * Whether the transform is being used, i.e. the event counts as consumed.
     */
    boolean onTransforming();
}
