package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ButtonClickListener extends DebouncingOnClickListener {
  public final DialogTask task;

  public ButtonClickListener(DialogTask_ViewBinding viewBinding, DialogTask target) {
    this.task = target;
  }

  @Override
  public void doClick(View view) {
    // Runs onButtonClicked through ActionRunner with no targets. onPreClick always fires;
    // onPostClick fires only when proceed returns true.
    ActionTarget[] targets = new ActionTarget[0];
    ButtonClickAction action = new ButtonClickAction(this, "onButtonClicked");
    ActionRunner runner = new ActionRunner(task, view, "", targets, action, true);
    task.onPreClick(runner);
    if (runner.proceed(true)) {
      task.onPostClick(runner);
    }
  }
}
