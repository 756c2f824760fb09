/*
 * Turns a click on the background-library image into an ActionRunner that wraps the
 * jump-to-library action and three checks (light click, logged in, identify), then passes the
 * runner through the fragment's onPreClick and onPostClick hooks.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class BgLibClickListener extends DebouncingOnClickListener {
  public final FragPreviewBackground background;

  public BgLibClickListener(FragPreviewBackground_ViewBinding binder, FragPreviewBackground background) {
    this.background = background;
  }

  @Override
  public void doClick(View $view) {
    ActionTarget[] targets = new ActionTarget[3];
    JumpBgLibAction action = new JumpBgLibAction(this, "jumpBgLib");
    final ActionRunner runner;
    // The runner is built before its checks because each check keeps a reference to it, so the
    // array is filled in afterwards but before proceed runs.
    runner = new ActionRunner(background, $view, "", targets, action, true);
    targets[0] = new BgLibLightClickCheck(this, "checkLightClick", runner);
    targets[1] = new BgLibLoggedInCheck(this, "checkLoggedIn", runner);
    targets[2] = new BgLibIdentifyCheck(this, "checkIdentify", runner);
    background.onPreClick(runner);
    // onPostClick is reached only when proceed returns true.
    if (runner.proceed(true)) {
      background.onPostClick(runner);
    }
  }
}
