/*
 * Check target for the refresh click: check() returns the fragment's checkLightClick result for
 * the runner that holds this check.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class RefreshClickCheck extends ActionTarget {

  public final RefreshListener listener;

  public final ActionRunner runner;

  public RefreshClickCheck(RefreshListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.recommend.checkLightClick(runner);
  }
}
