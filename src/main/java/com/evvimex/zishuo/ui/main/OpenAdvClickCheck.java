/*
 * Check target for the ad click: check() returns the fragment's checkLightClick result for the
 * runner that holds this check.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class OpenAdvClickCheck extends ActionTarget {

  public final OpenAdvListener listener;

  public final ActionRunner runner;

  public OpenAdvClickCheck(OpenAdvListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.recommend.checkLightClick(runner);
  }
}
