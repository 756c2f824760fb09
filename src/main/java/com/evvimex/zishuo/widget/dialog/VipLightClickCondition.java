/*
 * Condition for the VIP dialog's close click: check passes its runner to the dialog's
 * checkLightClick and returns that result.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class VipLightClickCondition extends ActionTarget {
  public final VipCloseListener listener;
  
  public final ActionRunner runner;
  
  public VipLightClickCondition(VipCloseListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }
  
  @Override
  public boolean check() {
    return this.listener.dialog.checkLightClick(this.runner);
  }
}
