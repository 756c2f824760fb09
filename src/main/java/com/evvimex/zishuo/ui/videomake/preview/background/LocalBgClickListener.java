/*
 * Turns a click on the local-background view into an ActionRunner that wraps the jump-to-local
 * action and four checks (logged in, identify, review, light click). It then runs the fragment's
 * onPreClick hook, and runs onPostClick only if proceed returns true.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class LocalBgClickListener extends DebouncingOnClickListener {
  public final FragPreviewBackground background;

  public LocalBgClickListener(FragPreviewBackground_ViewBinding binder,
      FragPreviewBackground background) {
    this.background = background;
  }

  @Override
  public void doClick(View $view) {
    // Unlike the library listener, the light-click check is placed last here, after login,
    // identity and review.
    ActionTarget[] targets = new ActionTarget[4];
    JumpLocalBgAction action = new JumpLocalBgAction(this, "jumpLocalBg");
    final ActionRunner runner;
    // The runner is built first because each check needs a reference to it; all four slots are
    // filled before onPreClick sees the runner.
    runner = new ActionRunner(background, $view, "", targets, action, true);
    targets[0] = new LocalBgLoggedInCheck(this, "checkLoggedIn", runner);
    targets[1] = new LocalBgIdentifyCheck(this, "checkIdentify", runner);
    targets[2] = new LocalBgReviewCheck(this, "checkReview", runner);
    targets[3] = new LocalBgLightClickCheck(this, "checkLightClick", runner);
    background.onPreClick(runner);
    if (runner.proceed(true)) {
      background.onPostClick(runner);
    }
  }
}
