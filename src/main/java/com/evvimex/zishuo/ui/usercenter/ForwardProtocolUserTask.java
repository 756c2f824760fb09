/*
 * Named action whose call opens the user-agreement screen through the page held by the user-link
 * click listener, and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class ForwardProtocolUserTask extends NamedAction {
  public final PagerCheckCurrPhone_ViewBinding.ProtocolUserClick click;

  public ForwardProtocolUserTask(PagerCheckCurrPhone_ViewBinding.ProtocolUserClick click, String name) {
    super(name);
    this.click = click;
  }

  @Override
  public Object call() {
    click.phone.forwardProtocolUser();
    return null;
  }
}
