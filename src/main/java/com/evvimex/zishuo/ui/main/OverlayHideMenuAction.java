/*
 * Named action for the overlay click; call() runs ActMain.hideMenu through its listener and always
 * returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class OverlayHideMenuAction extends NamedAction {
  public final OverlayHideClickListener listener;

  public OverlayHideMenuAction(OverlayHideClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.hideMenu();
    return null;
  }
}
