package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles ivHome clicks. Only the light-click check guards home; there is no privacy or login
 * check.
 */
public class HomeClickListener extends DebouncingOnClickListener {
  public final ActMain main;

  public HomeClickListener(ActMain_ViewBinding resolver, ActMain main) {
    this.main = main;
  }

  @Override
  public void doClick(View v) {
    // the checks need the runner, so the array is filled after the runner exists
    ActionTarget[] checks = new ActionTarget[1];
    HomeAction action = new HomeAction(this, "home");
    ActionRunner runner = new ActionRunner(main, v, "", checks, action, true);
    checks[0] = new HomeLightCheck(this, "checkLightClick", runner);

    main.onPreClick(runner);
    // onPostClick runs only when proceed returns true.
    if(runner.proceed(true)) {
      main.onPostClick(runner);
    }

  }
}
