/*
 * Routes each touch event of a gesture to the handler's single- or multi-pointer path and brackets
 * the gesture with the motion listener's onStart and onFinish. Once a second pointer goes down,
 * the rest of that gesture goes only to the multi-pointer path. The multi-pointer flag and the
 * stored current event are reset on up or cancel.
 */
package com.selnelio.tools.motion;

import android.content.Context;
import android.view.MotionEvent;

public final class MotionKits {

  private final MotionEventHandler motionEventHandler;
  private boolean multiMotion;
  private MotionEvent currentEvent;
  private MotionListener motionListener;

  public MotionKits(Context context, GestureListener gestureListener) {
    motionEventHandler = new MotionEventHandler(context);
    motionEventHandler.setGestureListener(gestureListener);
  }

  public void setMotionListener(MotionListener motionListener) {
    this.motionListener = motionListener;
  }

  public void setTransformListener(TransformListener transformListener) {
    motionEventHandler.setTransformListener(transformListener);
  }

  public void setTranslateDis(float transX, float transY) {
    motionEventHandler.setTranslateDis(transX, transY);
  }

  public void setTouchSlop(int slop) {
    motionEventHandler.setTouchSlop(slop);
  }

  public boolean handleMotionEvent(MotionEvent event) {
    return handleMotionEvent(event, true, true, true, true);
  }

  public boolean handleMotionEvent(MotionEvent event, boolean optionClick) {
    // Here the flag turns double-tap detection on or off, while click, long press and transform
    // stay enabled.
    return handleMotionEvent(event, true, optionClick, true, true);
  }

  public boolean handleMotionEvent(MotionEvent event, boolean enableClick, boolean enableDoubleTap, boolean enableLongPress, boolean enableTransform) {
    currentEvent = event;

    boolean consumed = false;
    // DEFAULT
    if (MotionEvent.ACTION_DOWN == event.getActionMasked()) {
      // A down event reaches the listener and both handler paths, so each detector sees the start
      // of the gesture.
      if (motionListener != null) {
        consumed |= motionListener.onStart(event);
      }
      consumed |= motionEventHandler.handleSingle(event, enableClick, enableDoubleTap, enableLongPress);
      consumed |= motionEventHandler.handleMulti(event, enableTransform);
    }

    // FOLLOW
    if (multiMotion || MotionEvent.ACTION_POINTER_DOWN == event.getActionMasked()) {
      consumed |= motionEventHandler.handleMulti(event, enableTransform);
      // This stays true until up or cancel, so every later move and pointer-up goes only to the
      // two-finger path.
      multiMotion = true;
    } else {
      if (!multiMotion) {
        consumed |= motionEventHandler.handleSingle(event, enableClick, enableDoubleTap, enableLongPress);
      }
    }

    // FINISH
    if (MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()) {
      if (motionListener != null) {
        consumed |= motionListener.onFinish(event);
      }
      multiMotion = false;
      currentEvent = null;
    }

    return consumed;
  }

  public boolean isDoubleTapped() {
    return motionEventHandler.isDoubleTapped();
  }

  public MotionEvent getCurrentEvent() {
    return currentEvent;
  }
}
