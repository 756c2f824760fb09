/*
 * Check attached to a privacy-protocol click: check() returns the page's checkLightClick answer
 * for the runner this check was built with.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PrivacyProtocolLightClickCheck extends ActionTarget {

  public final PrivacyProtocolClickListener listener;
  public final ActionRunner runner;

  public PrivacyProtocolLightClickCheck(PrivacyProtocolClickListener l, String name, ActionRunner r) {
    super(name);
    listener = l;
    runner = r;
  }

  @Override
  public boolean check() {
    return listener.phone.checkLightClick(runner);
  }
}
