/*
 * Named action for the home click; call() runs ActMain.home through its listener and always
 * returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class HomeAction extends NamedAction {
  public final HomeClickListener listener;

  public HomeAction(HomeClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.home();
    return null;
  }
}
