package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

/**
 * Calls copyId. Its result is cast to Boolean by the long-click listener.
 */
public class CopyIdAction extends NamedAction {
  public final TvIdLongClickListener listener;

  public CopyIdAction(TvIdLongClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    return listener.center.copyId();
  }
}
