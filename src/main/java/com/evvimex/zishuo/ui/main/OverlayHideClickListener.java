/*
 * Handles clicks on the overlay view by building an ActionRunner around an OverlayHideMenuAction
 * with one light-click check. It then calls onPreClick and proceed(true), and calls onPostClick
 * only when proceed returns true.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class OverlayHideClickListener extends DebouncingOnClickListener {
  public final ActMain main;

  public OverlayHideClickListener(ActMain_ViewBinding resolver, ActMain main) {
    this.main = main;
  }

  @Override
  public void doClick(View v) {
    // the checks need the runner, so the array is filled after the runner exists
    ActionTarget[] checks = new ActionTarget[1];
    OverlayHideMenuAction action = new OverlayHideMenuAction(this, "hideMenu");
    ActionRunner runner = new ActionRunner(main, v, "", checks, action, true);
    checks[0] = new OverlayLightCheck(this, "checkLightClick", runner);

    // onPreClick receives the runner on every overlay click, before proceed is asked.
    main.onPreClick(runner);
    if(runner.proceed(true)) {
      main.onPostClick(runner);
    }

  }
}
