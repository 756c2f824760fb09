/*
 * Named action whose call() asks the listener's fragment to reload the timeline, then returns
 * null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class RefreshAction extends NamedAction {

  public final RefreshListener listener;

  public RefreshAction(RefreshListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.recommend.refreshPage();
    return null;
  }
}
