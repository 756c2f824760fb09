/*
 * Callbacks that bracket a gesture; returning true marks the event consumed.
 */
package com.selnelio.tools.motion;

import android.view.MotionEvent;

public interface MotionListener {

  /**
   * 触发手势操作
   */
  boolean onStart(MotionEvent event);

  /**
   * 手势结束时触发
   */
  boolean onFinish(MotionEvent event);
}
