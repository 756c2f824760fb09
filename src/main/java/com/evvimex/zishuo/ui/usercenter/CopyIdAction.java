/*
 * Calls the fragment's copyId and stores its return in result, which TvIdLongClickListener reads
 * back as a Boolean.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class CopyIdAction extends NamedAction {
  public final TvIdLongClickListener listener;
  public Object result;

  public CopyIdAction(TvIdLongClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    return result = listener.center.copyId();
  }
}
