/*
 * Action held by the forward-pay runner: call invokes forwardPay on the listener's alert and
 * returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class ForwardPayAction extends NamedAction {
  public final ForwardPayListener listener;
  
  public ForwardPayAction(ForwardPayListener listener, String name) {
    super(name);
    this.listener = listener;
  }
  
  @Override
  public Object call() {
    this.listener.alert.forwardPay();
    return null;
  }
}
