/*
 * Action run for a click on the user-protocol view; call() forwards to forwardProtocolUser on the
 * listener's page and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class UserProtocolAction extends NamedAction {

  public final UserProtocolClickListener listener;

  public UserProtocolAction(UserProtocolClickListener l, String name) {
    super(name);
    listener = l;
  }

  @Override
  public Object call() {
    listener.phone.forwardProtocolUser();
    return null;
  }
}
