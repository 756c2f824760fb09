/*
 * Answers the record click's identify check by passing the runner it was built with to the
 * recorder's checkIdentify and returning that result as is.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class IdentifyCondition extends ActionTarget {

  public final RecordClickListener owner;

  public final ActionRunner runner;

  public IdentifyCondition(RecordClickListener owner, String aspect, ActionRunner runner) {
    super(aspect);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.recorder.checkIdentify(runner);
  }
}
