/*
 * Check target for the close-ad click: check() returns whatever the fragment's checkLightClick
 * reports for the runner that holds this check.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CloseAdvClickCheck extends ActionTarget {

  public final CloseAdvListener listener;

  public final ActionRunner runner;

  public CloseAdvClickCheck(CloseAdvListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.recommend.checkLightClick(runner);
  }
}
