/*
 * Answers the record click's login check by passing the runner it was built with to the recorder's
 * checkLoggedIn and returning that result.
 */
package com.evvimex.zishuo.ui.videomake.record;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LoggedInCondition extends ActionTarget {

  public final RecordClickListener owner;

  public final ActionRunner runner;

  public LoggedInCondition(RecordClickListener owner, String aspect, ActionRunner runner) {
    super(aspect);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.recorder.checkLoggedIn(runner);
  }
}
