package com.evvimex.zishuo.ui.videomake.preview.background;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

/**
 * Check target for the choose-file click that calls the fragment's checkLightClick with the runner
 * it was built with and returns that method's result.
 */
public class ChooseFileLightClickCheck extends ActionTarget {
  public final ChooseFileClickListener owner;

  public final ActionRunner runner;

  public ChooseFileLightClickCheck(ChooseFileClickListener owner, String $name, ActionRunner $runner) {
    super($name);
    this.owner = owner;
    this.runner = $runner;
  }

  @Override
  public boolean check() {
    return owner.background.checkLightClick(runner);
  }
}
