package com.evvimex.zishuo.ui.videomake.record;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Check that asks FragRecorder.checkReady, passing the same runner this condition belongs to.
 */
public class AuditionsReadyCondition extends ActionTarget {

  public final AuditionsClickListener owner;

  public final ActionRunner runner;

  public AuditionsReadyCondition(AuditionsClickListener owner, String aspect, ActionRunner runner) {
    super(aspect);
    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.recorder.checkReady(runner);
  }
}
