/*
 * Action run for the VIP dialog's close click: call closes the listener's dialog and returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class VipCloseAction extends NamedAction {
  public final VipCloseListener listener;
  
  public VipCloseAction(VipCloseListener listener, String name) {
    super(name);
    this.listener = listener;
  }
  
  @Override
  public Object call() {
    this.listener.dialog.close();
    return null;
  }
}
