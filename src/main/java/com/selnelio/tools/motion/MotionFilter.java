/*
 * Throttles repeated actions: a call succeeds only if more than interval milliseconds, 500 by
 * default, have passed since the last success.
 */
package com.selnelio.tools.motion;

public class MotionFilter {

  private static long globalLast;
  private long last, interval = 500;

  public MotionFilter() {}

  public MotionFilter(long interval) {
    this.interval = interval;
  }


  public boolean clickLight() {
    long stamp = System.currentTimeMillis();
    if (stamp - last > interval) {
      last = globalLast = stamp;
      return true;
    } else {
      return false;
    }
  }

  public boolean clickGlobalLight() {
    long stamp = System.currentTimeMillis();
    // This checks the static stamp shared by every instance, and both methods update both stamps.
    if (stamp - globalLast > interval) {
      last = globalLast = stamp;
      return true;
    } else {
      return false;
    }
  }
}
