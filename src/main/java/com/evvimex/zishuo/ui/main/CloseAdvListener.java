/*
 * Debounced handler for the close-ad button that wraps each click in a fresh runner built from a
 * closeAdv action and one check. It calls the fragment's pre-click hook first, and its post-click
 * hook only when proceed reports true.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class CloseAdvListener extends DebouncingOnClickListener {

  public final FragRecommend recommend;

  public CloseAdvListener(FragRecommend_ViewBinding binding, FragRecommend target) {
    recommend = target;
  }

  @Override
  public void doClick(View v) {
    ActionTarget[] checks = new ActionTarget[1];
    CloseAdvAction action = new CloseAdvAction(this, "closeAdv");
    ActionRunner runner = new ActionRunner(recommend, v, "", checks, action, true);
    // The check needs the runner, so it is created after the runner and stored in the array the
    // runner already holds.
    checks[0] = new CloseAdvClickCheck(this, "checkLightClick", runner);
    recommend.onPreClick(runner);
    if(runner.proceed(true))
        recommend.onPostClick(runner);
  }
}
