/*
 * Handles taps on the discovery page's refresh text: builds an ActionRunner from a light-click
 * check and the refresh action, wrapped in FragDiscovery's pre-click and post-click hooks.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class RefreshClickListener extends DebouncingOnClickListener {
  public final FragDiscovery discovery;

  public RefreshClickListener(FragDiscovery_ViewBinding binding, FragDiscovery discovery) {
    super();
    this.discovery = discovery;
  }

  // Runs the light-click check before refreshing the page
  @Override
  public void doClick(View view) {
    ActionTarget[] checks = new ActionTarget[1];
    RefreshPageAction action = new RefreshPageAction(this, "refreshPage");
    ActionRunner runner = new ActionRunner(discovery, view, "", checks, action, true);
    // Built after the runner because the check needs the runner's reference; it fills the array
    // already handed to the runner.
    checks[0] = new RefreshLightCheck(this, "checkLightClick", runner);
    discovery.onPreClick(runner);
    if (runner.proceed(true)) discovery.onPostClick(runner);
  }
}
