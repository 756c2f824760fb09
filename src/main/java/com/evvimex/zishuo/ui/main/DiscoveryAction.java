/*
 * Makes the discovery tab switch a named action: call asks the listener's FragMain to switch tabs
 * and returns null.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.NamedAction;

public class DiscoveryAction extends NamedAction {
  public final DiscoveryClickListener listener;

  public DiscoveryAction(DiscoveryClickListener listener, String name) {
    super(name);
    this.listener = listener;
  }

  @Override
  public Object call() {
    listener.fragment.discovery();
    return null;
  }
}
