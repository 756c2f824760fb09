/*
 * Action used by ForwardUnlockListener: call runs forwardUnlock on the listener's alert and
 * returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class ForwardUnlockAction extends NamedAction {
  public final ForwardUnlockListener listener;
  
  public ForwardUnlockAction(ForwardUnlockListener listener, String name) {
    super(name);
    this.listener = listener;
  }
  
  @Override
  public Object call() {
    this.listener.alert.forwardUnlock();
    return null;
  }
}
