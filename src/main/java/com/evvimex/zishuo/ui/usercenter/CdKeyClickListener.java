/*
 * Handles clicks on the ivCdKey view. Each click builds a new ActionRunner around JumpCdKeyAction
 * with one checkLightClick target, and the fragment's onPreClick and onPostClick hooks wrap
 * runner.proceed(true).
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class CdKeyClickListener extends DebouncingOnClickListener {
  public final FragUserCenter center;

  public CdKeyClickListener(FragUserCenter_ViewBinding binding, FragUserCenter center) {
    this.center = center;
  }

  @Override
  public void doClick(View source) {
    ActionTarget[] targets = new ActionTarget[1];
    JumpCdKeyAction action = new JumpCdKeyAction(this, "jumpCdKey");
    ActionRunner runner = new ActionRunner(center, source, "", targets, action, true);
    // The target is set after the runner exists because it needs a reference to that runner.
    targets[0] = new CheckLightClickCdKeyAction(this, "checkLightClick", runner);
    center.onPreClick(runner);
    if(runner.proceed(true)) {
      center.onPostClick(runner);
    }
  }
}
