/*
 * Check target for the setting click: check() passes the click's own runner to the fragment's
 * checkLightClick and returns that boolean unchanged.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickSettingAction extends ActionTarget {
  public final SettingClickListener listener;

  public final ActionRunner runner;

  public CheckLightClickSettingAction(SettingClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.center.checkLightClick(runner);
  }
}
