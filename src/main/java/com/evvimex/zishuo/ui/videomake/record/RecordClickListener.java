/*
 * Handles a record click: builds a runner around a record action with login, identify, ready and
 * light-click conditions, runs onPreClick, then onPostClick only if proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class RecordClickListener extends DebouncingOnClickListener {
  public final FragRecorder recorder;

  public RecordClickListener(FragRecorder_ViewBinding caller, FragRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void doClick(View view) {
    // Length 4 matches the four conditions set below; a larger array leaves a null slot, a smaller
    // one throws when the last is stored.
    ActionTarget[] targets = new ActionTarget[4];
    RecordAction action = new RecordAction(this, "record");
    ActionRunner runner = new ActionRunner(recorder, view, "", targets, action, true);
    // conditions are filled in after the runner exists, as each one needs it
    targets[0] = new LoggedInCondition(this, "checkLoggedIn", runner);
    targets[1] = new IdentifyCondition(this, "checkIdentify", runner);
    targets[2] = new ReadyCondition(this, "checkReady", runner);
    targets[3] = new LightClickCondition(this, "checkLightClick", runner);

    recorder.onPreClick(runner);
    if (runner.proceed(true)) {
      recorder.onPostClick(runner);
    }
  }
}
