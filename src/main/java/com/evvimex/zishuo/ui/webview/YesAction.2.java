package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class YesAction extends NamedAction {
  public final YesClickListener listener;

  public YesAction(YesClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object invoke() {
    listener.picker.yes();
    return null;
  }
}
