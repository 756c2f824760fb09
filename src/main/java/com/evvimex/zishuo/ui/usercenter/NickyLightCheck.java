/*
 * A guard for the nickname click. check forwards the runner that owns this guard to the activity's
 * checkLightClick and returns that result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class NickyLightCheck extends ActionTarget {

  public final NickyClickListener listener;

  public final ActionRunner runner;

  public NickyLightCheck(NickyClickListener listener, String tag, ActionRunner runner) {
    super(tag);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.info.checkLightClick(runner);
  }
}
