/*
 * Classifies a touch gesture from raw screen coordinates. ACTION_DOWN records the start point and
 * enters START. The first ACTION_MOVE whose x or y distance from the start exceeds touchSlop fixes
 * one of four directions, and ACTION_UP or ACTION_CANCEL clears the points and reports FINISH.
 * Callers pass each MotionEvent to processEvent in order and read the returned state; reset only
 * rewinds the state to RESET and leaves the points as they are.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.selnelio.tools.motion.MotionState;

/**
 * 描述：手势追溯和识别
 */

public class GestureTracker {

    public final float touchSlop;
    public PointF startPoint, lastPoint, currentPoint;
    public MotionState state;

    public GestureTracker(@NonNull Context context) {
        this(context, 1f);
    }

    public GestureTracker(@NonNull Context context, float touchSlopFactor) {
        // The platform slop is scaled by the factor: for example, a scaled slop of 24 px with
        // factor 1.5 gives 36 px of movement before a direction is chosen.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * touchSlopFactor;
        startPoint = new PointF();
        lastPoint = new PointF();
        currentPoint = new PointF();
        state = MotionState.RESET;
    }

    public MotionState processEvent(@NonNull MotionEvent event) {
        currentPoint.set(event.getRawX(), event.getRawY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // This is evaluated only while in START, so the direction is fixed once per
                // gesture and later moves cannot change it until the next DOWN.
                if (MotionState.START == state && (touchSlop < Math.abs(currentPoint.x - startPoint.x)
                        || touchSlop < Math.abs(currentPoint.y - startPoint.y))) {
                    // Ties go to the y axis, so a move 30 px right and 30 px down yields MOVE_D.
                    // With a slop of 24, start (100,100) and current (140,120) give dx 40 > 24 and
                    // dx > dy, so the result is MOVE_R.
                    if (Math.abs(currentPoint.x - startPoint.x)
                            > Math.abs(currentPoint.y - startPoint.y)) { // x轴拖动
                        if (currentPoint.x > startPoint.x) {
                            state = MotionState.MOVE_R;
                        } else {
                            state = MotionState.MOVE_L;
                        }
                    } else { // y轴拖动
                        if (currentPoint.y > startPoint.y) {
                            state = MotionState.MOVE_D;
                        } else {
                            state = MotionState.MOVE_U;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                startPoint.set(0, 0);
                lastPoint.set(0, 0);
                currentPoint.set(0, 0);
                state = MotionState.FINISH;
                break;
            case MotionEvent.ACTION_DOWN:
                startPoint.set(currentPoint);
                lastPoint.set(currentPoint);
                state = MotionState.START;
                break;
            default:
                break;
        }
        // This runs for every action, so after UP or CANCEL lastPoint ends at (0,0).
        lastPoint.set(currentPoint);
        return state;
    }

    public void reset() {
        state = MotionState.RESET;
    }

    public MotionState getState() {
        return state;
    }
}
