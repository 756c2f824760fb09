package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class CloseAction extends NamedAction {
  public final CloseListener listener;
  
  public CloseAction(CloseListener listener, String name) {
    super(name);
    this.listener = listener;
  }
  
  @Override
  public Object perform() {
    // Always returns null, since the close call yields nothing.
    this.listener.alert.close();
    return null;
  }
}
