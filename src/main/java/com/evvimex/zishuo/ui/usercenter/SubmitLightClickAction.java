/*
 * A check for the submit click that returns the activity's checkLightClick result for its runner,
 * reaching the activity through its SubmitClickListener.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class SubmitLightClickAction extends ActionTarget {
  public final SubmitClickListener listener;

  public final ActionRunner runner;

  public SubmitLightClickAction(SubmitClickListener listener, String name, ActionRunner runner) {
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
