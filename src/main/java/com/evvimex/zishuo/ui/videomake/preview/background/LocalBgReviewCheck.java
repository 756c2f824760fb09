/*
 * Check target for the local-background click that calls the fragment's checkReview with the
 * runner it was built with and returns that method's result.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class LocalBgReviewCheck extends ActionTarget {
  public final LocalBgClickListener owner;

  public final ActionRunner runner;

  public LocalBgReviewCheck(LocalBgClickListener owner, String $name, ActionRunner $runner) {
    super($name);
    this.owner = owner;
    this.runner = $runner;
  }

  @Override
  public boolean check() {
    return owner.background.checkReview(runner);
  }
}
