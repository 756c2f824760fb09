package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles ivLocal clicks. The checks array holds light click, privacy and logged in, in that
 * order, ahead of jumpLocalMedia.
 */
public class JumpLocalClickListener extends DebouncingOnClickListener {
  public final ActMain main;

  public JumpLocalClickListener(ActMain_ViewBinding resolver, ActMain main) {
    this.main = main;
  }

  @Override
  public void doClick(View v) {
    // the checks need the runner, so the array is filled after the runner exists
    ActionTarget[] checks = new ActionTarget[3];
    JumpLocalAction action = new JumpLocalAction(this, "jumpLocalMedia");
    ActionRunner runner = new ActionRunner(main, v, "", checks, action, true);
    checks[0] = new JumpLocalLightCheck(this, "checkLightClick", runner);
    checks[1] = new JumpLocalPrivacyCheck(this, "checkPrivacy", runner);
    checks[2] = new JumpLocalLoggedInCheck(this, "checkLoggedIn", runner);

    // onPreClick runs on every click; onPostClick runs only when proceed(true) returns true.
    main.onPreClick(runner);
    if(runner.proceed(true)) {
      main.onPostClick(runner);
    }

  }
}
