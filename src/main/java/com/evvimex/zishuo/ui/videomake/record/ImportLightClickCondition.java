/*
 * Answers the jump-video click's light-click check by passing the runner it was built with to the
 * recorder's checkLightClick and returning that result as is.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ImportLightClickCondition extends ActionTarget {

  public final JumpVideoClickListener owner;

  public final ActionRunner runner;

  public ImportLightClickCondition(JumpVideoClickListener owner, String aspect, ActionRunner runner) {
    super(aspect);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.recorder.checkLightClick(runner);
  }
}
