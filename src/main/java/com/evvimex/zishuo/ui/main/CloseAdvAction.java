/*
 * Named action whose call() asks the listener's fragment to close the floating ad, then returns
 * null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class CloseAdvAction extends NamedAction {

  public final CloseAdvListener listener;

  public CloseAdvAction(CloseAdvListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.recommend.closeAdv();
    return null;
  }
}
