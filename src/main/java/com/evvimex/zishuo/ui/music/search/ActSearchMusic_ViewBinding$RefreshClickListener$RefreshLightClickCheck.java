/*
 * A check object that answers with the screen's checkLightClick for the runner it was built with.
 * RefreshClickListener puts it into that runner's check array.
 */
package com.evvimex.zishuo.ui.music.search;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ActSearchMusic_ViewBinding$RefreshClickListener$RefreshLightClickCheck extends ActionTarget {
  public final ActSearchMusic_ViewBinding$RefreshClickListener listener;
  public final ActionRunner runner;
  public ActSearchMusic_ViewBinding$RefreshClickListener$RefreshLightClickCheck(ActSearchMusic_ViewBinding$RefreshClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.music.checkLightClick(runner);
  }
}
