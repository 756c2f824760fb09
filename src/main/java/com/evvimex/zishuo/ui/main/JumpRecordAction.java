/*
 * Named action for the record click; call() runs ActMain.jumpRecord through its listener and
 * always returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class JumpRecordAction extends NamedAction {
  public final JumpRecordClickListener listener;

  public JumpRecordAction(JumpRecordClickListener listener, String actionName) {
    super(actionName);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.main.jumpRecord();
    return null;
  }
}
