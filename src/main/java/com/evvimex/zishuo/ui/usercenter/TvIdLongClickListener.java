/*
 * Handles long presses on tvId by running CopyIdAction through an ActionRunner gated by
 * checkLightClick. Unlike the other listeners, it is not debounced.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;

public class TvIdLongClickListener implements View.OnLongClickListener {
  public final FragUserCenter center;

  public TvIdLongClickListener(FragUserCenter_ViewBinding binding, FragUserCenter center) {
    this.center = center;
  }

  @Override
  public boolean onLongClick(View source) {
    ActionTarget[] targets = new ActionTarget[1];
    CopyIdAction action = new CopyIdAction(this, "copyId");
    ActionRunner runner = new ActionRunner(center, source, "", targets, action, true);
    targets[0] = new CheckLightClickTvIdAction(this, "checkLightClick", runner);
    center.onPreClick(runner);
    boolean handled = runner.proceed(true);
    if (handled) {
      center.onPostClick(runner);
    }
    // If the run does not proceed, the long press is reported as not handled; otherwise copyId's
    // Boolean result decides.
    return handled ? (Boolean) action.result : false;
  }
}
