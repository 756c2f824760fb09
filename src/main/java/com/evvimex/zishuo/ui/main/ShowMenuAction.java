/*
 * Named action for the add button click; call() runs ActMain.showMenu through its listener and
 * always returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class ShowMenuAction extends NamedAction {
  public final ShowMenuClickListener listener;

  public ShowMenuAction(ShowMenuClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.showMenu();
    return null;
  }
}
