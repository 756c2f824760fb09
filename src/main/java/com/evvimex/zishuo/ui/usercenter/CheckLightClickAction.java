/*
 * A check for the get-code click that returns the activity's checkLightClick result for its
 * runner, reaching the activity through its TvGetCodeClickListener.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickAction extends ActionTarget {
  public final TvGetCodeClickListener listener;

  public final ActionRunner runner;

  public CheckLightClickAction(TvGetCodeClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    ActBindPhone phone = this.listener.phone;
    return phone.checkLightClick(runner);
  }
}
