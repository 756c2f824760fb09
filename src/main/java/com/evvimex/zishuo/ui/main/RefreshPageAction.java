/*
 * Makes the page refresh a named action: call runs FragDiscovery.refreshPage through the listener
 * and returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class RefreshPageAction extends NamedAction {
  public final RefreshClickListener listener;

  public RefreshPageAction(RefreshClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.discovery.refreshPage();
    return null;
  }
}
