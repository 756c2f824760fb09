/*
 * Action the setting click runner executes: it calls the fragment's jumpSetting and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class JumpSettingAction extends NamedAction {
  public final SettingClickListener listener;

  public JumpSettingAction(SettingClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.center.jumpSetting();
    return null;
  }
}
