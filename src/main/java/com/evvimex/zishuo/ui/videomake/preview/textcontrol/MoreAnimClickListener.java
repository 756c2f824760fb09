/*
 * Handles debounced clicks on the more-animation toggle. Each click builds an ActionRunner around
 * SwitchAnimAction, with a single LightClickAction check target. The click then runs through the
 * control's onPreClick and onPostClick hooks.
 */
package com.evvimex.zishuo.ui.videomake.preview.textcontrol;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class MoreAnimClickListener extends DebouncingOnClickListener {
  public final FragTextControl control;

  public MoreAnimClickListener(FragTextControl_ViewBinding binding, FragTextControl target) {
    super();
    this.control = target;
  }

  @Override
  public void doClick(View v) {
    // The array is created empty because the runner needs it at construction. The check target
    // needs the runner in turn, so slot 0 is filled afterwards.
    ActionTarget[] targets = new ActionTarget[1];
    SwitchAnimAction switchAnimAction = new SwitchAnimAction(this, "switchAnim");
    ActionRunner runner = new ActionRunner(control, v, "", targets, switchAnimAction, true);
    targets[0] = new LightClickAction(this, "checkLightClick", runner);
    // onPreClick runs before the runner, and onPostClick runs only when proceed returns true.
    control.onPreClick(runner);
    if (runner.proceed(true)) control.onPostClick(runner);
  }
}
