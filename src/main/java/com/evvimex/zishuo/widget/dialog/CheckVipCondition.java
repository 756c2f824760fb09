/*
 * Gate for the forward-pay click: check passes the runner it was built with to the unlock alert's
 * checkVip and returns that answer. ForwardPayListener puts it in its single condition slot.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckVipCondition extends ActionTarget {
  public final ForwardPayListener listener;
  
  public final ActionRunner runner;
  
  public CheckVipCondition(ForwardPayListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }
  
  @Override
  public boolean check() {
    return this.listener.alert.checkVip(this.runner);
  }
}
