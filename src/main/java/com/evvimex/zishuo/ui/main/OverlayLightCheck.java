/*
 * Sole check in the overlay click's runner; it keeps its listener and runner, and check() returns
 * ActMain.checkLightClick's answer for that runner.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class OverlayLightCheck extends ActionTarget {
  public final OverlayHideClickListener listener;

  public final ActionRunner runner;

  public OverlayLightCheck(OverlayHideClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.main.checkLightClick(runner);
  }
}
