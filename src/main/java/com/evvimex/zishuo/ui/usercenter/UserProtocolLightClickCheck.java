/*
 * Check attached to a user-protocol click: check() returns whatever the page's checkLightClick
 * says for the runner given at construction.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class UserProtocolLightClickCheck extends ActionTarget {

  public final UserProtocolClickListener listener;
  public final ActionRunner runner;

  public UserProtocolLightClickCheck(UserProtocolClickListener l, String name, ActionRunner r) {
    super(name);
    listener = l;
    runner = r;
  }

  @Override
  public boolean check() {
    return listener.phone.checkLightClick(runner);
  }
}
