/*
 * Handles clicks on the bottom area by building an ActionRunner around a HideMenuAction with one
 * light-click check, then calling onPreClick and proceed(true), and calling onPostClick only when
 * proceed returns true.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class HideMenuClickListener extends DebouncingOnClickListener {
  public final ActMain main;

  public HideMenuClickListener(ActMain_ViewBinding resolver, ActMain main) {
    this.main = main;
  }

  @Override
  public void doClick(View v) {
    // the checks need the runner, so the array is filled after the runner exists
    ActionTarget[] checks = new ActionTarget[1];
    HideMenuAction action = new HideMenuAction(this, "hideMenu");
    ActionRunner runner = new ActionRunner(main, v, "", checks, action, true);
    checks[0] = new HideMenuLightCheck(this, "checkLightClick", runner);

    // onPreClick receives the runner on every click, before proceed is asked.
    main.onPreClick(runner);
    if(runner.proceed(true)) {
      main.onPostClick(runner);
    }

  }
}
