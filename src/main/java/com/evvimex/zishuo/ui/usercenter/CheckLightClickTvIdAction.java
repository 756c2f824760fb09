/*
 * Check target for the tvId long press: check() passes that press's runner to the fragment's
 * checkLightClick and returns that boolean unchanged.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class CheckLightClickTvIdAction extends ActionTarget {
  public final TvIdLongClickListener listener;

  public final ActionRunner runner;

  public CheckLightClickTvIdAction(TvIdLongClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.center.checkLightClick(runner);
  }
}
