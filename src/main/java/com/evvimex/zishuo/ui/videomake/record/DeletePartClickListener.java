package com.evvimex.zishuo.ui.videomake.record;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Builds a runner for deletePart() with two checks, ready and light click. It has no login or
 * identify check.
 */
public class DeletePartClickListener extends DebouncingOnClickListener {
  public final FragRecorder recorder;

  public DeletePartClickListener(FragRecorder_ViewBinding caller, FragRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void doClick(View view) {
    // The size must match the two conditions set below.
    ActionTarget[] targets = new ActionTarget[2];
    DeletePartAction action = new DeletePartAction(this, "deletePart");
    ActionRunner runner = new ActionRunner(recorder, view, "", targets, action, true);
    // conditions are filled in after the runner exists, as each one needs it
    targets[0] = new DeletePartReadyCondition(this, "checkReady", runner);
    targets[1] = new DeletePartLightClickCondition(this, "checkLightClick", runner);

    recorder.onPreClick(runner);
    if (runner.proceed(true)) {
      recorder.onPostClick(runner);
    }
  }
}
