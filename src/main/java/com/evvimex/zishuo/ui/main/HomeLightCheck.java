/*
 * Sole check in the home click's runner; it keeps its listener and runner, and check() returns
 * ActMain.checkLightClick's answer for that runner.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class HomeLightCheck extends ActionTarget {
  public final HomeClickListener listener;

  public final ActionRunner runner;

  public HomeLightCheck(HomeClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.main.checkLightClick(runner);
  }
}
