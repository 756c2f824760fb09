package com.evvimex.zishuo.ui.videomake.publish;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs clickSave on the target through an ActionRunner, gated by a checkLightClick check.
 */
public class ClickSaveListener extends DebouncingOnClickListener {
  public final PagerUpload upload;

  public ClickSaveListener(PagerUpload_ViewBinding binding, PagerUpload target) {
    upload = target;
  }

  @Override
  public void doClick(View view) {
    // the check needs the runner, so it is put into the array after the runner is built
    ActionTarget[] checks = new ActionTarget[1];
    ClickSaveAction action = new ClickSaveAction(this, "clickSave");
    ActionRunner runner = new ActionRunner(upload, view, "", checks, action, true);
    checks[0] = new ClickSaveCheckAction(this, "checkLightClick", runner);
    upload.onPreClick(runner);
    // onPreClick always runs first; onPostClick runs only when proceed returns true.
    if (runner.proceed(true)) upload.onPostClick(runner);
  }
}
