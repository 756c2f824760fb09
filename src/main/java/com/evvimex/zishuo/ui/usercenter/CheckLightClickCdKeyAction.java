/*
 * Check target for the CD-key click: check() passes the click's own runner to the fragment's
 * checkLightClick and returns that boolean unchanged.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickCdKeyAction extends ActionTarget {
  public final CdKeyClickListener listener;

  public final ActionRunner runner;

  public CheckLightClickCdKeyAction(CdKeyClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.center.checkLightClick(runner);
  }
}
