package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles llTextEdit clicks. The checks array holds light click, privacy and logged in, in that
 * order, ahead of jumpText2Audio.
 */
public class Text2AudioClickListener extends DebouncingOnClickListener {
  public final ActMain main;

  public Text2AudioClickListener(ActMain_ViewBinding resolver, ActMain main) {
    this.main = main;
  }

  @Override
  public void doClick(View v) {
    // the checks need the runner, so the array is filled after the runner exists
    ActionTarget[] checks = new ActionTarget[3];
    Text2AudioAction action = new Text2AudioAction(this, "jumpText2Audio");
    ActionRunner runner = new ActionRunner(main, v, "", checks, action, true);
    checks[0] = new Text2AudioLightCheck(this, "checkLightClick", runner);
    checks[1] = new Text2AudioPrivacyCheck(this, "checkPrivacy", runner);
    checks[2] = new Text2AudioLoggedInCheck(this, "checkLoggedIn", runner);

    // onPreClick runs on every click; onPostClick runs only when proceed(true) returns true.
    main.onPreClick(runner);
    if(runner.proceed(true)) {
      main.onPostClick(runner);
    }

  }
}
