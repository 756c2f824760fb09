package com.evvimex.zishuo.ui.videomake.publish;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs switchChecked on the target through an ActionRunner, gated by a checkLightClick check.
 */
public class SwitchCheckedListener extends DebouncingOnClickListener {
  public final PagerUpload upload;

  public SwitchCheckedListener(PagerUpload_ViewBinding binding, PagerUpload target) {
    upload = target;
  }

  @Override
  public void doClick(View view) {
    // the check needs the runner, so it is put into the array after the runner is built
    ActionTarget[] checks = new ActionTarget[1];
    SwitchCheckedAction action = new SwitchCheckedAction(this, "switchChecked");
    ActionRunner runner = new ActionRunner(upload, view, "", checks, action, true);
    checks[0] = new SwitchCheckedCheckAction(this, "checkLightClick", runner);
    upload.onPreClick(runner);
    // onPreClick always runs first; onPostClick runs only when proceed returns true.
    if (runner.proceed(true)) upload.onPostClick(runner);
  }
}
