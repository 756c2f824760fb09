/*
 * Answers the prompt click's light-click check by passing the runner it was built with to the
 * recorder's checkLightClick and returning that result.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PromptLightClickCondition extends ActionTarget {

  public final PromptClickListener owner;

  public final ActionRunner runner;

  public PromptLightClickCondition(PromptClickListener owner, String aspect, ActionRunner runner) {
    super(aspect);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.recorder.checkLightClick(runner);
  }
}
