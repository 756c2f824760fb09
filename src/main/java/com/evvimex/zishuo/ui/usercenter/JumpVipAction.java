/*
 * Action the llVip runner executes: it calls the fragment's jumpVip and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class JumpVipAction extends NamedAction {
  public final VipClickListener listener;

  public JumpVipAction(VipClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.center.jumpVip();
    return null;
  }
}
