/*
 * Check target for the llVip click: check() passes the click's own runner to the fragment's
 * checkLightClick and returns that boolean unchanged.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickVipAction extends ActionTarget {
  public final VipClickListener listener;

  public final ActionRunner runner;

  public CheckLightClickVipAction(VipClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.center.checkLightClick(runner);
  }
}
