/*
 * Guard for the ActSelectPhoto back click. check gives the stored runner to the activity's
 * checkLightClick and returns that answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class PhotoBackClickGuard extends ActionTarget {
  public final PhotoBackClickListener listener;

  public final ActionRunner runner;

  public PhotoBackClickGuard(PhotoBackClickListener target, String name, ActionRunner runner) {
    super(name);
    this.listener = target;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.photo.checkLightClick(runner);
  }
}
