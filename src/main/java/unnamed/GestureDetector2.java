/*
 * Adapts the platform GestureDetector's callbacks to a GestureListener. Each touch event must be
 * passed to handleTouch, which stores the click and double-tap switches, forwards the event to the
 * detector and adds the listener's own down, up and cancel hooks. The detector then calls back
 * into this object, and each tap callback checks the stored switches so that a tap is reported
 * once, as a plain tap, a confirmed tap or a double tap.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.selnelio.tools.motion.GestureListener;

/**
 * Single-finger gesture detection over the platform GestureDetector, reported to a
 * GestureListener: touch down/up/cancel, scroll (also as a delta), fling and, where enabled, taps,
 * double taps and long presses as clicks.
 */
public class GestureDetector2 implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public final GestureDetector detector;
    public GestureListener listener;
    public boolean clickEnabled;
    public boolean doubleTapEnabled;
    public boolean gestureActive;

    public GestureDetector2(Context context, GestureListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, this);
        // Double-tap callbacks start switched off, so onSingleTapUp carries plain taps until
        // double taps are turned on.
        detector.setOnDoubleTapListener(null);
    }

    /**
     * For a GestureCallback: taps, double taps and long presses reach its onDispatch.
     */
    public GestureDetector2(Context context, GestureCallback callback) {
        this(context, new GestureListener() {
            @Override
            public boolean onClick(MotionEvent event, boolean isDoubleTap, boolean isLongPress) {
                return callback.onDispatch(event, isDoubleTap, isLongPress);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return callback.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return callback.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /**
     * True from a scroll until the finger goes up.
     */
    public boolean isGestureActive() {
        return gestureActive;
    }

    public void setGestureListener(GestureListener listener) {
        this.listener = listener;
    }

    public void setDoubleTapListener(GestureListener listener) {
        this.listener = listener;
        // Registers this object for double-tap callbacks without changing doubleTapEnabled, which
        // handleTouch sets for each event.
        detector.setOnDoubleTapListener(this);
    }

    public boolean handleTouch(MotionEvent event, boolean enableClick, boolean enableDoubleTap, boolean enableLongPress, boolean enableTransform) {
        clickEnabled = enableClick;
        doubleTapEnabled = enableDoubleTap;
        // With double taps on, taps arrive only through the double-tap listener, so it is set here.
        if (enableDoubleTap) detector.setOnDoubleTapListener(this);
        // Long press is set per event; while it is disabled the detector does not call
        // onLongPress.
        detector.setIsLongpressEnabled(enableLongPress);

        boolean consumed = false;
        int action = event.getActionMasked();
        if (MotionEvent.ACTION_DOWN == action) {
            // Only a down event reaches onTouchDown; its result and the detector's are or-ed into
            // the return value.
            consumed = listener.onTouchDown(event);
        }
        consumed |= detector.onTouchEvent(event);
        // Cleared before onTouchUp runs, so the listener already sees the gesture as ended.
        if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) gestureActive = false;
        if (MotionEvent.ACTION_UP == action) {
            consumed |= listener.onTouchUp(event);
        } else if (MotionEvent.ACTION_CANCEL == action) {
            consumed |= listener.onTouchCancel(event);
        }
        return consumed;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down makes detector.onTouchEvent report the down as consumed, so the
        // view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Without double taps this fires at once; with them, taps wait for onSingleTapConfirmed
        // instead, so none is reported twice.
        return clickEnabled && !doubleTapEnabled && listener.onClick(e, false, false);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        gestureActive = true;
        // The platform gives the distance from the new point back to the last one.
        listener.onScrollDelta(-distanceX, -distanceY);
        return listener.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Long presses are reported whatever clickEnabled is; only setIsLongpressEnabled controls
        // them.
        listener.onClick(e, false, true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listener.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return clickEnabled && doubleTapEnabled && listener.onClick(e, false, false);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return doubleTapEnabled && listener.onClick(e, true, false);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Returning false adds nothing to handleTouch's result for events that fall inside a
        // double tap.
        return false;
    }
}
