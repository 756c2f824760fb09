/*
 * A named action that opens the console's host text by calling forwardUri on the console held by
 * its ForwardUriClickListener, and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ForwardUriAction extends NamedAction {
  public final ForwardUriClickListener listener;

  public ForwardUriAction(ForwardUriClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    ActDebugConsole console = this.listener.console;
    console.forwardUri();
    return null;
  }
}
