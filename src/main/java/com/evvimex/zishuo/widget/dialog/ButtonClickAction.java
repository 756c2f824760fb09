/*
 * Named action whose call reaches the dialog through the owning listener, runs onButtonClicked and
 * returns null for the ActionRunner.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class ButtonClickAction extends NamedAction {
  public final ButtonClickListener owner;

  public ButtonClickAction(ButtonClickListener owner, String actionName) {
    super(actionName);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.dialog.onButtonClicked();
    return null;
  }
}
