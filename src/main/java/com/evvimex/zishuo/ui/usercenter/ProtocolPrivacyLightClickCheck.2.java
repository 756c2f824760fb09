package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Gate for the privacy runner. Its answer is the host's checkLightClick for this same runner.
 */
public class ProtocolPrivacyLightClickCheck extends ActionTarget {
  public final ProtocolPrivacyClick click;
  public final ActionRunner runner;

  public ProtocolPrivacyLightClickCheck(ProtocolPrivacyClick click, String name, ActionRunner runner) {
    super(name);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean canClick() {
    return click.phone.checkLightClick(runner);
  }
}
