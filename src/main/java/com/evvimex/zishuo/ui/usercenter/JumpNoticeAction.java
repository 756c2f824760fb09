/*
 * Action the notice runner executes: it calls the fragment's jumpNotice and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class JumpNoticeAction extends NamedAction {
  public final NoticeClickListener listener;

  public JumpNoticeAction(NoticeClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.center.jumpNotice();
    return null;
  }
}
