/*
 * Handles a jump-video click: builds a runner around a jumpVideoAside action with ready and
 * light-click conditions, runs onPreClick, then onPostClick only if proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class JumpVideoClickListener extends DebouncingOnClickListener {
  public final FragRecorder recorder;

  public JumpVideoClickListener(FragRecorder_ViewBinding caller, FragRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void doClick(View view) {
    // Length 2 matches the two conditions set below; a larger array would leave a null slot for
    // the runner.
    ActionTarget[] targets = new ActionTarget[2];
    JumpVideoAction action = new JumpVideoAction(this, "jumpVideoAside");
    ActionRunner runner = new ActionRunner(recorder, view, "", targets, action, true);
    // conditions are filled in after the runner exists, as each one needs it
    targets[0] = new ImportReadyCondition(this, "checkReady", runner);
    targets[1] = new ImportLightClickCondition(this, "checkLightClick", runner);

    recorder.onPreClick(runner);
    if (runner.proceed(true)) {
      recorder.onPostClick(runner);
    }
  }
}
