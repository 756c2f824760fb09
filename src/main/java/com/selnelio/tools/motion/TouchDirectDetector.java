/*
 * Turns a stream of MotionEvents, read in raw screen coordinates, into one swipe direction.
 * ACTION_DOWN records the start point and sets START. The first ACTION_MOVE that strays beyond the
 * touch slop on either axis locks one of four MOVE_ states for the rest of the gesture. ACTION_UP
 * or ACTION_CANCEL sets FINISH and zeroes the points, and state and moved return to their initial
 * values only through reset().
 */
package com.selnelio.tools.motion;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class TouchDirectDetector {

    private final float mTouchSlop;
    private PointF start = new PointF();
    private PointF last = new PointF();
    private PointF current = new PointF();
    private MotionState state = MotionState.RESET;
    private boolean moved;

    public TouchDirectDetector(Context context) {
        this(context, 1.0f);
    }

    public TouchDirectDetector(Context context, float slopScale) {
        // Slop is the system touch slop in pixels times slopScale; e.g. 24 with 0.5 gives 12.
        mTouchSlop = (ViewConfiguration.get(context).getScaledTouchSlop()) * slopScale;
    }

    public MotionState handleMotion(MotionEvent event) {
        // last takes the old current before it is overwritten, so getDelta gives the step between
        // consecutive events.
        last.set(current);
        current.set(event.getRawX(), event.getRawY());
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                start.set(current);
                last.set(current);
                state = MotionState.START;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only START can change here, so a direction is chosen once per gesture, and a tie
                // between the axes goes vertical.
                if (MotionState.START == state
                        && (mTouchSlop < Math.abs(current.x - start.x) || mTouchSlop < Math.abs(current.y - start.y))) {
                    if (Math.abs(current.x - start.x) > Math.abs(current.y - start.y)) {
                        if (current.x > start.x) {
                            state = MotionState.MOVE_R;
                        } else {
                            state = MotionState.MOVE_L;
                        }
                    } else {
                        if (current.y > start.y) {
                            state = MotionState.MOVE_D;
                        } else {
                            state = MotionState.MOVE_U;
                        }
                    }
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // After this, getDelta and getDistance return (0,0) until the next event.
                start.set(0, 0);
                last.set(0, 0);
                current.set(0, 0);
                state = MotionState.FINISH;
                break;
        }
        return state;
    }

    public void reset() {
        state = MotionState.RESET;
        moved = false;
    }

    /**
     * Get the delta vector
     *
     * @return The delta vector
     */
    public PointF getDelta() {
        return new PointF(current.x - last.x, current.y - last.y);
    }

    /**
     * Get the ACTION_DOWN reference distance
     *
     * @return The reference distance
     */
    public PointF getDistance() {
        return new PointF(current.x - start.x, current.y - start.y);
    }

    public boolean isEmpty() {
        return !moved;
    }

    /**
     * Get the current motion state
     *
     * @return The motion state.
     */
    public MotionState getState() {
        return state;
    }
}
