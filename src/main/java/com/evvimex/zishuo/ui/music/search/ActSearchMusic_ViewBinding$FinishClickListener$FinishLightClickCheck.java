/*
 * A check object that answers with the screen's checkLightClick for the runner it was built with.
 * FinishClickListener puts it into that runner's check array.
 */
package com.evvimex.zishuo.ui.music.search;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class ActSearchMusic_ViewBinding$FinishClickListener$FinishLightClickCheck extends ActionTarget {
  public final ActSearchMusic_ViewBinding$FinishClickListener listener;
  public final ActionRunner runner;
  public ActSearchMusic_ViewBinding$FinishClickListener$FinishLightClickCheck(ActSearchMusic_ViewBinding$FinishClickListener listener, String name, ActionRunner runner) {
    super(name);
    this.listener = listener;
    this.runner = runner;
  }

  @Override
  public boolean check() {
    return listener.music.checkLightClick(runner);
  }
}
