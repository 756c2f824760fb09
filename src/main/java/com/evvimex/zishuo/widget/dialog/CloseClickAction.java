/*
 * Named action for the close icon: call reaches the dialog through its owning CloseClickListener,
 * runs onCloseClicked and returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class CloseClickAction extends NamedAction {
  public final DialogTask_ViewBinding.CloseClickListener owner;

  public CloseClickAction(DialogTask_ViewBinding.CloseClickListener owner, String actionName) {
    super(actionName);
    this.owner = owner;
  }

  @Override
  public Object call() {
    owner.dialog.onCloseClicked();
    return null;
  }
}
