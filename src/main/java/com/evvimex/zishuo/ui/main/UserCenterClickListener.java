package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles ivUser clicks. The checks array holds light click, privacy and logged in, in that order,
 * ahead of userCenter.
 */
public class UserCenterClickListener extends DebouncingOnClickListener {
  public final ActMain main;

  public UserCenterClickListener(ActMain_ViewBinding resolver, ActMain main) {
    this.main = main;
  }

  @Override
  public void doClick(View v) {
    // the checks need the runner, so the array is filled after the runner exists
    ActionTarget[] checks = new ActionTarget[3];
    UserCenterAction action = new UserCenterAction(this, "userCenter");
    ActionRunner runner = new ActionRunner(main, v, "", checks, action, true);
    checks[0] = new UserLightCheck(this, "checkLightClick", runner);
    checks[1] = new UserPrivacyCheck(this, "checkPrivacy", runner);
    checks[2] = new UserLoggedInCheck(this, "checkLoggedIn", runner);

    // onPreClick runs on every click; onPostClick runs only when proceed(true) returns true.
    main.onPreClick(runner);
    if(runner.proceed(true)) {
      main.onPostClick(runner);
    }

  }
}
