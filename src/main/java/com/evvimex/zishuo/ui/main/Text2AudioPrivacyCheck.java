/*
 * Second check, at index 1, in the text edit click's runner; check() returns
 * ActMain.checkPrivacy's answer for the stored runner, whose action is jumpText2Audio.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class Text2AudioPrivacyCheck extends ActionTarget {
  public final Text2AudioClickListener listener;

  public final ActionRunner runner;

  public Text2AudioPrivacyCheck(Text2AudioClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.main.checkPrivacy(runner);
  }
}
