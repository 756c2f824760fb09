/*
 * Handles a text2Audio click: builds a runner around a text2Audio action with one light-click
 * condition, runs onPreClick, then onPostClick only if proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class Text2AudioClickListener extends DebouncingOnClickListener {
  public final FragRecorder recorder;

  public Text2AudioClickListener(FragRecorder_ViewBinding caller, FragRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void doClick(View view) {
    // Length 1 matches the one condition set below; a larger array would leave a null slot for the
    // runner.
    ActionTarget[] targets = new ActionTarget[1];
    Text2AudioAction action = new Text2AudioAction(this, "text2Audio");
    ActionRunner runner = new ActionRunner(recorder, view, "", targets, action, true);
    // the condition is filled in after the runner exists, as it needs it
    targets[0] = new Text2AudioLightClickCondition(this, "checkLightClick", runner);

    recorder.onPreClick(runner);
    if (runner.proceed(true)) {
      recorder.onPostClick(runner);
    }
  }
}
