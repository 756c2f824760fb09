/*
 * Click handler for the cancel view. Each debounced click builds an ActionRunner around a
 * finishAct action guarded by one checkLightClick check. The screen then gets onPreClick.
 * onPostClick follows only if proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.music.search;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ActSearchMusic_ViewBinding$FinishClickListener extends DebouncingOnClickListener {
  public final ActSearchMusic music;
  public ActSearchMusic_ViewBinding$FinishClickListener(ActSearchMusic_ViewBinding baseClass, ActSearchMusic music) {
    super();
    this.music = music;
  }

  @Override
  public void doClick(View v) {
    // the action runs only when all checks pass
    ActionTarget[] checks = new ActionTarget[1];
    ActionRunner runner = new ActionRunner(
        music, v, "", checks, new ActSearchMusic_ViewBinding$FinishClickListener$FinishAction(this, "finishAct"), true);
    // The check needs the runner, so the runner receives the one-slot array first and the slot is
    // filled here, before proceed runs.
    checks[0] = new ActSearchMusic_ViewBinding$FinishClickListener$FinishLightClickCheck(this, "checkLightClick", runner);
    music.onPreClick(runner);
    if (runner.proceed(true)) {
      music.onPostClick(runner);
    }
  }
}
