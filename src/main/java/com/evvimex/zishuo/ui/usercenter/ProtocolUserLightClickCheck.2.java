package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Gate for the user agreement runner. Its answer is the host's checkLightClick for this same
 * runner.
 */
public class ProtocolUserLightClickCheck extends ActionTarget {
  public final ProtocolUserClick click;
  public final ActionRunner runner;

  public ProtocolUserLightClickCheck(ProtocolUserClick click, String name, ActionRunner runner) {
    super(name);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean canClick() {
    return click.phone.checkLightClick(runner);
  }
}
