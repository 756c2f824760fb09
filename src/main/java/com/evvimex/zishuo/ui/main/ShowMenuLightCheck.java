/*
 * First of three checks, at index 0, in the add button click's runner; check() returns
 * ActMain.checkLightClick's answer for the stored runner.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ShowMenuLightCheck extends ActionTarget {
  public final ShowMenuClickListener listener;

  public final ActionRunner runner;

  public ShowMenuLightCheck(ShowMenuClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.main.checkLightClick(runner);
  }
}
