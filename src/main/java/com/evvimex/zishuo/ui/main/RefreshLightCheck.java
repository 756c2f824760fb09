/*
 * Light-click check for the refresh text: check returns FragDiscovery.checkLightClick's answer for
 * the runner given at construction.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class RefreshLightCheck extends ActionTarget {
  public final RefreshClickListener listener;
  public final ActionRunner runner;

  public RefreshLightCheck(RefreshClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.discovery.checkLightClick(runner);
  }
}
