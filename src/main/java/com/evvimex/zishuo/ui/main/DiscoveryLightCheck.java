/*
 * Light-click check for the discovery tab: check returns whatever FragMain.checkLightClick reports
 * for the runner it was built with.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class DiscoveryLightCheck extends ActionTarget {
  public final DiscoveryClickListener listener;
  public final ActionRunner runner;

  public DiscoveryLightCheck(DiscoveryClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.fragment.checkLightClick(runner);
  }
}
