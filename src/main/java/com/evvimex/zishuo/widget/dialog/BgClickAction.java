/*
 * Wraps the dialog's background-click handler as a named action, so an ActionRunner can run
 * onBgClicked on the owning listener's dialog.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class BgClickAction extends NamedAction {
  public final BgClickListener owner;

  public BgClickAction(BgClickListener owner, String actionName) {
    super(actionName);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.dialog.onBgClicked();
    return null;
  }
}
