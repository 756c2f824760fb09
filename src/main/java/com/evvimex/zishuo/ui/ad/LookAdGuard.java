/*
 * Guard for the look-ad click: check hands the same runner to the dialog's checkLightClick and
 * returns that result to the runner.
 */
package com.evvimex.zishuo.ui.ad;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LookAdGuard extends ActionTarget {

  public final LookAdClick click;
  public final ActionRunner runner;

  public LookAdGuard(LookAdClick click, String method, ActionRunner runner) {
    super(method);
    this.click = click;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return click.dialog.checkLightClick(runner);
  }
}
