/*
 * Named action for the local media click; call() runs ActMain.jumpLocalMedia through its listener
 * and always returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class JumpLocalAction extends NamedAction {
  public final JumpLocalClickListener listener;

  public JumpLocalAction(JumpLocalClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.jumpLocalMedia();
    return null;
  }
}
