/*
 * Handles debounced clicks on the avatar row. Each click builds an ActionRunner holding one
 * AvatarLightCheck guard and an AvatarClickAction, then passes it to the activity's onPreClick.
 * onPostClick runs only when proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class AvatarClickListener extends DebouncingOnClickListener {

  public final ActPersonInfo info;

  public AvatarClickListener(ActPersonInfo_ViewBinding activity_viewBinding, ActPersonInfo activity) {
    this.info = activity;
  }

  @Override
  public void doClick(View v) {
    final ActionTarget[] targets = new ActionTarget[1];
    final AvatarClickAction action = new AvatarClickAction(this, "changeAvatar");
    final ActionRunner runner = new ActionRunner(info, v, "", targets, action, true);
    // The guard needs the runner, so it is created after the runner and stored into the array the
    // runner already holds.
    targets[0] = new AvatarLightCheck(this, "checkLightClick", runner);
    info.onPreClick(runner);
    if (runner.proceed(true)) {
      info.onPostClick(runner);
    }
  }
}
