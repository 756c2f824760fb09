package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Action run by the user agreement runner. It calls forwardProtocolUser on the host and yields
 * null.
 */
public class ForwardProtocolUserTask extends NamedAction {
  public final ProtocolUserClick click;

  public ForwardProtocolUserTask(ProtocolUserClick click, String name) {
    super(name);
    this.click = click;
  }

  @Override
  public Object run() {
    click.phone.forwardProtocolUser();
    return null;
  }
}
