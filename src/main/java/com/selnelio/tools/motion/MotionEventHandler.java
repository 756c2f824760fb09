/*
 * Turns touch events into click, double-tap, long-press, scroll, fling and two-finger transform
 * callbacks. handleSingle feeds the gesture detector, which calls back the tap, scroll and fling
 * overrides here; handleMulti feeds the two-finger detector, which calls the transform overrides.
 * Results go to the gesture and transform listeners, either of which may be null. Both handlers
 * clear the shared scroll total on up or cancel, so each gesture starts its scroll threshold from
 * zero.
 */
package com.selnelio.tools.motion;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.selnelio.tools.log.Logcat;

import unnamed.TwoFingerGestureDetector;

final class MotionEventHandler extends GestureDetector.SimpleOnGestureListener implements TwoFingerGestureDetector.GestureListener {

  private Logcat logcat = Logcat.obtain(this);
  /**
   * A single-tap confirmation arriving within this many milliseconds of the last double tap is
   * dropped in onSingleTapConfirmed.
   */
  private static final int DOUBLE_TAP_TIMEOUT = 1000;

  /**
   * These are copied on each handleSingle call, and the detector callbacks read them to decide
   * which clicks to report.
   */
  private boolean enableClick, enableDoubleTap, enableLongPress;

  private GestureDetector gestureDetector;
  private TwoFingerGestureDetector transformDetector;
  private GestureListener gestureListener;
  private TransformListener transformListener;

  private long lastDoubleTap;

  /**
   * This is the minimum accumulated scroll on each axis before onScroll forwards anything.
   */
  private float transX = 5f, transY = 5f;
  /**
   * This is the running scroll total: left and right both move by distanceX and top and bottom by
   * distanceY, so left holds the X sum and top the Y sum.
   */
  private RectF distance = new RectF();

  MotionEventHandler(Context context) {
    gestureDetector = new GestureDetector(context, this);
    transformDetector = new TwoFingerGestureDetector(this);
  }

  void setTouchSlop(int slop) {
    gestureDetector.setTouchSlop(slop);
  }

  void setGestureListener(GestureListener gestureListener) {
    this.gestureListener = gestureListener;
  }

  void setTransformListener(TransformListener transformListener) {
    this.transformListener = transformListener;
  }

  void setTranslateDis(float transX, float transY) {
    this.transX = transX;
    this.transY = transY;
  }

  boolean isDoubleTapped() {
    // This is true for 500 ms after onDoubleTap, which is shorter than the window used to drop tap
    // confirmations.
    return System.currentTimeMillis() - lastDoubleTap < 500;
  }

  boolean handleSingle(MotionEvent event, boolean enableClick, boolean enableDoubleTap, boolean enableLongPress) {
    this.enableClick = enableClick;
    this.enableDoubleTap = enableDoubleTap;
    this.enableLongPress = enableLongPress;

    // The double-tap listener is attached only when clicks and double taps are both enabled; with
    // it detached, onSingleTapUp reports the click at once instead of waiting for confirmation.
    if (enableClick && this.enableDoubleTap) {
      gestureDetector.setOnDoubleTapListener(this);
    } else {
      gestureDetector.setOnDoubleTapListener(null);
    }
    gestureDetector.setIsLongPressEnabled(enableLongPress);

    if (MotionEvent.ACTION_UP == event.getActionMasked() || MotionEvent.ACTION_CANCEL == event.getActionMasked()) {
      distance.setEmpty();
    }

    return gestureDetector.onTouchEvent(event);
  }

  boolean handleMulti(MotionEvent event, boolean enableTransform) {
    if (MotionEvent.ACTION_UP == event.getActionMasked() || MotionEvent.ACTION_CANCEL == event.getActionMasked()) {
      distance.setEmpty();
    }
    try {
      return transformDetector.onTouchEvent(event, enableTransform);
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public boolean onSingleTapUp(MotionEvent event) {
    // Without double-tap detection the click fires on release; with it, onSingleTapConfirmed
    // reports the click instead.
    if (enableClick && !enableDoubleTap && gestureListener != null) {
      gestureListener.onClick(event, false, false);
    }
    return enableClick && !enableDoubleTap;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent event) {
    // A confirmation that comes less than DOUBLE_TAP_TIMEOUT after a double tap is swallowed.
    if (enableClick && enableDoubleTap && gestureListener != null && System.currentTimeMillis() - lastDoubleTap > DOUBLE_TAP_TIMEOUT) {
      gestureListener.onClick(event, false, false);
    }
    return enableClick && enableDoubleTap;
  }

  @Override
  public boolean onDoubleTap(MotionEvent event) {
    lastDoubleTap = System.currentTimeMillis();
    if (enableClick && enableDoubleTap && gestureListener != null) {
      // The second flag marks a double tap, and onLongPress sets the third.
      gestureListener.onClick(event, true, false);
    }
    return enableClick && enableDoubleTap;
  }

  @Override
  public boolean onDoubleTapEvent(MotionEvent event) {
    return enableClick && enableDoubleTap;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    distance.offset(distanceX, distanceY);
    // Both axes must reach their threshold. With 5 and 5, scrolls of (3, 4) and then (3, 2) give
    // totals of (3, 4), which is held back, and then (6, 6), which forwards only the second step's
    // (3, 2).
    if (Math.abs(distance.left) >= transX && Math.abs(distance.top) >= transY) {
      // Parking left and top near the float maximum makes every later scroll in this gesture pass
      // the check until up or cancel clears the rectangle.
      distance.set(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);

      if (transformListener != null) {
        // The transform listener gets the deltas negated, while the gesture listener gets them as
        // received.
        transformListener.onTranslated(-distanceX, -distanceY);
      }
      if (gestureListener != null) {
        gestureListener.onScroll(e1, e2, distanceX, distanceY);
      }
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent event) {
    if (enableClick && gestureListener != null)
      gestureListener.onClick(event, false, true);
  }

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (gestureListener != null)
      gestureListener.onFling(e1, e2, velocityX, velocityY);
    return true;
  }

  @Override
  public boolean onMove(PointF startPoint) {
    // Each transform callback returns what onTransforming reports, or false when there is no
    // transform listener.
    return transformListener != null && transformListener.onTransforming();
  }

  @Override
  public boolean onScale(double translateX, double translateY) {
    if (transformListener != null) {
      logcat.d("onTranslate-->" + translateX + "; " + translateY);
      transformListener.onTranslated((float) translateX, (float) translateY);
      return transformListener.onTransforming();
    }
    return false;
  }

  @Override
  public boolean onScaleAt(double scaleX, double scaleY, PointF focusPoint) {
    if (transformListener != null) {
      logcat.d("onScale->" + scaleX + "; scaleY->" + scaleY + "; anchor->" + focusPoint);
      transformListener.onScaled((float) scaleX, (float) scaleY, focusPoint.x, focusPoint.y);
      return transformListener.onTransforming();
    }
    return false;
  }

  @Override
  public boolean onRotate(double rotateDegree, PointF focusPoint) {
    if (transformListener != null) {
      logcat.d("onRotate->degree: " + rotateDegree + "; anchor: " + focusPoint);
      transformListener.onRotated((float) rotateDegree, focusPoint.x, focusPoint.y);
      return transformListener.onTransforming();
    }
    return false;
  }

  @Override
  public boolean onFinish() {
    return transformListener != null && transformListener.onTransforming();
  }
}
