/*
 * First of three checks, at index 0, in the record click's runner; check() returns
 * ActMain.checkLightClick's answer for the stored runner.
 */
package com.evvimex.zishuo.ui.main;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class JumpRecordLightCheck extends ActionTarget {
  public final JumpRecordClickListener listener;

  public final ActionRunner runner;

  public JumpRecordLightCheck(JumpRecordClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.main.checkLightClick(runner);
  }
}
