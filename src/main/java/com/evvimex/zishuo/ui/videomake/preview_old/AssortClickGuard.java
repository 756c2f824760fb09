/*
 * Guard for the ActSelectPhotoVideo title click. check passes the runner it was built with to the
 * activity's checkLightClick and returns that answer unchanged.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class AssortClickGuard extends ActionTarget {
  public final AssortClickListener listener;

  public final ActionRunner runner;

  public AssortClickGuard(AssortClickListener target, String name, ActionRunner runner) {
    super(name);
    this.listener = target;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.video.checkLightClick(runner);
  }
}
