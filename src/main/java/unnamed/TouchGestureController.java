/*
 * Acts as listener for two detectors and turns their results into callbacks: processTouch feeds
 * events to the TouchGestureDetector, and processScaleTouch feeds them to the
 * TwoFingerGestureDetector. Taps, long presses, flings and scrolls go to the GestureCallback.
 * Translate, scale and rotate go to the GestureListener, whose isConsumed answer becomes the
 * return value. Touch and zoom flags are refreshed by each processTouch call, and scroll distance
 * accumulates until up or cancel.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

public final class TouchGestureController extends TouchGestureDetector.SimpleGestureListener implements TwoFingerGestureDetector.GestureListener {

    public TouchGestureDetector gestureDetector;
    public GestureCallback gestureListener;
    public GestureListener transformListener;
    public TwoFingerGestureDetector scaleDetector;

    public boolean touchEnabled;
    public boolean zoomEnabled;
    /**
     * Time in ms of the last double tap; it starts at 0, so the first single tap is not
     * suppressed.
     */
    public long lastTapTime;

    public Logger2 logger = new Logger2(TouchGestureController.class.getSimpleName());

    public float moveThresholdX = 5;
    public float moveThresholdY = 5;

    public TouchGestureController(@NonNull Context context) {
        super();
        gestureDetector = new TouchGestureDetector(context, this);
        scaleDetector = new TwoFingerGestureDetector(this);
    }

    public void setPointerCount(int pointCount) {
        gestureDetector.setPointerCount(pointCount);
    }

    /**
     * Used only as an accumulator: offset adds each scroll distance to left and top, and setEmpty
     * zeroes them.
     */
    public RectF scrollOffset = new RectF();

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        this.lastTapTime = System.currentTimeMillis();
        if (this.touchEnabled && this.zoomEnabled && this.gestureListener != null) {
            this.gestureListener.onDispatch(e, true, false);
        }
        return (this.touchEnabled && this.zoomEnabled);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return (this.touchEnabled && this.zoomEnabled);
    }

    @Override
    public boolean onFinish() {
        // Reports handled only if a transform listener exists and says it consumed the event;
        // onMove follows the same rule.
        return null != transformListener && transformListener.isConsumed();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (null != gestureListener) {
            gestureListener.onFling(e1, e2, velocityX, velocityY);
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (touchEnabled && gestureListener != null) {
            gestureListener.onDispatch(e, false, true);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollOffset.offset(distanceX, distanceY);
        // Both axes must reach their threshold. With 5/5, scrolls of (3,2) then (3,4) give left 6
        // and top 6, so the second call passes, while a purely horizontal drag never passes
        // because top stays 0.
        if (Math.abs(scrollOffset.left) >= moveThresholdX && Math.abs(scrollOffset.top) >= moveThresholdY) {
            // Once the threshold is crossed, keep passing it until the gesture ends
            scrollOffset.set(Integer.MAX_VALUE ,Integer.MAX_VALUE, 0, 0);
            if (null != transformListener) {
                transformListener.onTranslate(-distanceX, -distanceY);
            }
            if (null != gestureListener) {
                gestureListener.onScroll(e1, e2, distanceX, distanceY);
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (touchEnabled && zoomEnabled && null != gestureDetector) {
            // Single taps within 1000 ms of a double tap are swallowed: with lastTapTime 10000 and
            // a tap confirmed at 10600, the gap is 600, so nothing is dispatched.
            if (System.currentTimeMillis() - lastTapTime > 1000 && null != gestureListener) {
                gestureListener.onDispatch(e, false, false);
            }
        }
        return (touchEnabled && zoomEnabled);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Handles taps only when zoom is off; with zoom on, onSingleTapConfirmed handles them
        // instead, so one tap goes through at most one of these paths.
        if (touchEnabled && !zoomEnabled && null != gestureListener) {
            gestureListener.onDispatch(e, false, false);
        }
        return (touchEnabled && !zoomEnabled);
    }

    public void setGestureListener(GestureCallback l) {
        this.gestureListener = l;
    }

    public void setTransformListener(GestureListener l) {
        this.transformListener = l;
    }

    public void setScrollThreshold(float x, float y) {
        this.moveThresholdX = x;
        this.moveThresholdY = y;
    }

    /**
     * True for 500 ms after the last double tap, a shorter window than the 1000 ms used to
     * suppress single taps.
     */
    public boolean isRecentTap() {
        return System.currentTimeMillis() - lastTapTime < 500;
    }

    public boolean processTouch(@NonNull MotionEvent event, boolean touchEnabled, boolean zoomEnabled, boolean moveSpeedSwitch) {
        this.touchEnabled = touchEnabled;
        this.zoomEnabled = zoomEnabled;
        // Double-tap callbacks are wanted only when both touch and zoom are on, so the listener is
        // attached or detached on every event to follow the current flags.
        if (touchEnabled && zoomEnabled) {
            this.gestureDetector.setOnDoubleTapListener(this);
        } else {
            this.gestureDetector.setOnDoubleTapListener(null);
        }

        this.gestureDetector.setMoveSpeedSwitch(moveSpeedSwitch);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing also removes the MAX_VALUE latch set in onScroll, so the next gesture
                // must cross the threshold again.
                scrollOffset.setEmpty();
                break;
            default:
                break;
        }

        return gestureDetector.onTouchEvent(event);
    }

    public boolean processScaleTouch(@NonNull MotionEvent event, boolean moveX) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset.setEmpty();
                break;
            default:
                break;
        }

        try {
            return scaleDetector.onTouchEvent(event, moveX);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onMove(PointF position) {
        return null != transformListener && transformListener.isConsumed();
    }

    @Override
    public boolean onScale(double scale, double angle) {
        // Scale and angle are handed on as onTranslate's two arguments. As in onScaleAt and
        // onRotate, the result is the listener's isConsumed verdict, or false when no listener is
        // set.
        if (null != transformListener) {
            logger.debug("onTranslate-->" + scale + "; " + angle);
            transformListener.onTranslate((float) scale, (float) angle);
            return transformListener.isConsumed();
        }
        return false;
    }

    @Override
    public boolean onScaleAt(double moveScaleX, double moveScaleY, PointF pivotPoint) {
        if (null != transformListener) {
            logger.debug("onScale->" + moveScaleX + "; scaleY->" + moveScaleY + "; anchor->" + pivotPoint);
            transformListener.onScale((float) moveScaleX, (float) moveScaleY, pivotPoint.x, pivotPoint.y);
            return transformListener.isConsumed();
        }
        return false;
    }

    @Override
    public boolean onRotate(double degree, PointF pivotPoint) {
        if (null != transformListener) {
            logger.debug("onRotate->degree: " + degree + "; anchor: " + pivotPoint);
            transformListener.onRotate((float) degree, pivotPoint.x, pivotPoint.y);
            return transformListener.isConsumed();
        }
        return false;
    }
}
