/*
 * A check used by reload clicks. It returns the fragment's checkNetwork result for the runner that
 * carries this check.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class NetworkCheckAction extends ActionTarget {
  public final ReloadClickListener listener;
  public final ActionRunner runner;

  public NetworkCheckAction(ReloadClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.fragment.checkNetwork(runner);
  }
}
