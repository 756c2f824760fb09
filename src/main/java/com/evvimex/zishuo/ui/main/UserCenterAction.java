/*
 * Named action for the user button click; call() runs ActMain.userCenter through its listener and
 * always returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class UserCenterAction extends NamedAction {
  public final UserCenterClickListener listener;

  public UserCenterAction(UserCenterClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.userCenter();
    return null;
  }
}
