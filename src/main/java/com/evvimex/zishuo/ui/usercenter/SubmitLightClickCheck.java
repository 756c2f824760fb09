/*
 * Acts as the check placed in the submit click's runner, with check() returning the page's
 * checkLightClick result for that same runner, so the page's answer is what the runner gets from
 * this target.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class SubmitLightClickCheck extends ActionTarget {
  public final PagerCheckCurrPhone_ViewBinding.SubmitClick click;
  public final ActionRunner runner;

  public SubmitLightClickCheck(PagerCheckCurrPhone_ViewBinding.SubmitClick click, String name, ActionRunner runner) {
    super(name);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return click.phone.checkLightClick(runner);
  }
}
