/*
 * A check that asks the activity of its SubmitClickListener to validate the phone and code,
 * passing the runner it was built with, and returns that result.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckInputAction extends ActionTarget {
  public final SubmitClickListener listener;

  public final ActionRunner runner;

  public CheckInputAction(SubmitClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    ActBindPhone phone = this.listener.phone;
    return phone.checkInput(runner);
  }
}
