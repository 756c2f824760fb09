/*
 * Handles a prompt click: builds a runner around a choosePrompt action with one light-click
 * condition, runs onPreClick, then onPostClick only if proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.record;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PromptClickListener extends DebouncingOnClickListener {
  public final FragRecorder recorder;

  public PromptClickListener(FragRecorder_ViewBinding caller, FragRecorder recorder) {
    this.recorder = recorder;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] targets = new ActionTarget[1];
    ChoosePromptAction action = new ChoosePromptAction(this, "choosePrompt");
    ActionRunner runner = new ActionRunner(recorder, view, "", targets, action, true);
    // the condition is filled in after the runner exists, as it needs it
    targets[0] = new PromptLightClickCondition(this, "checkLightClick", runner);

    // onPreClick runs on every click that reaches doClick, even when proceed then returns false.
    recorder.onPreClick(runner);
    if (runner.proceed(true)) {
      recorder.onPostClick(runner);
    }
  }
}
