/*
 * Action the CD-key runner executes: it calls the fragment's jumpCdKey and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class JumpCdKeyAction extends NamedAction {
  public final CdKeyClickListener listener;

  public JumpCdKeyAction(CdKeyClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.center.jumpCdKey();
    return null;
  }
}
