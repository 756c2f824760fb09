/*
 * Guard for the ActSelectPhotoVideo back click. check hands its stored runner to the activity's
 * checkLightClick and returns the result as is.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class BackClickGuard extends ActionTarget {
  public final BackClickListener listener;

  public final ActionRunner runner;

  public BackClickGuard(BackClickListener target, String name, ActionRunner runner) {
    super(name);
    this.listener = target;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.video.checkLightClick(runner);
  }
}
