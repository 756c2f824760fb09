package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class NoAction extends NamedAction {
  public final NoClickListener listener;

  public NoAction(NoClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object invoke() {
    listener.picker.no();
    return null;
  }
}
