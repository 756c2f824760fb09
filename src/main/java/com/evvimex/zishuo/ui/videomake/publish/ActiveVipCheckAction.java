/*
 * The single check ActiveVipListener puts in its runner's check array; check returns the page's
 * checkLightClick verdict for the runner that holds this check.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ActiveVipCheckAction extends ActionTarget {
  public final ActiveVipListener owner;

  public final ActionRunner runner;

  public ActiveVipCheckAction(ActiveVipListener owner, String name, ActionRunner runner) {
    super(name);

    this.owner = owner;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return owner.upload.checkLightClick(runner);
  }
}
