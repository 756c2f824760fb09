/*
 * Answers the text2Audio click's light-click check by passing the runner it was built with to the
 * recorder's checkLightClick and returning that result as is.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class Text2AudioLightClickCondition extends ActionTarget {

  public final Text2AudioClickListener owner;

  public final ActionRunner runner;

  public Text2AudioLightClickCondition(Text2AudioClickListener owner, String aspect, ActionRunner runner) {
    super(aspect);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.recorder.checkLightClick(runner);
  }
}
