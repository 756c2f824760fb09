package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class BgClickListener extends DebouncingOnClickListener {
  public final DialogTask dialog;

  public BgClickListener(DialogTask_ViewBinding viewBinding, DialogTask target) {
    this.dialog = target;
  }

  @Override
  public void doClick(View view) {
    // Runs onBgClicked through ActionRunner with no targets. onPreClick always fires;
    // onPostClick fires only when proceed returns true.
    ActionTarget[] targets = new ActionTarget[0];
    BgClickAction action = new BgClickAction(this, "onBgClicked");
    ActionRunner runner = new ActionRunner(dialog, view, "", targets, action, true);
    dialog.onPreClick(runner);
    if (runner.proceed(true)) {
      dialog.onPostClick(runner);
    }
  }
}
