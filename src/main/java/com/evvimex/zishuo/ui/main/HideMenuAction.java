/*
 * Named action for the bottom-area hideMenu click; call() runs ActMain.hideMenu through its
 * listener and always returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class HideMenuAction extends NamedAction {
  public final HideMenuClickListener listener;

  public HideMenuAction(HideMenuClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.hideMenu();
    return null;
  }
}
