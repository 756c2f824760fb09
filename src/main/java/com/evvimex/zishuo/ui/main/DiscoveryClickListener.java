/*
 * Handles taps on the discovery tab: builds an ActionRunner from a light-click check and the
 * discovery action, wrapped in the fragment's pre-click and post-click hooks.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class DiscoveryClickListener extends DebouncingOnClickListener {
  public final FragMain fragment;

  public DiscoveryClickListener(FragMain_ViewBinding binding, FragMain fragment) {
    super();
    this.fragment = fragment;
  }

  // Runs the light-click check before switching to the discovery tab
  @Override
  public void doClick(View view) {
    ActionTarget[] checks = new ActionTarget[1];
    DiscoveryAction action = new DiscoveryAction(this, "discovery");
    ActionRunner runner = new ActionRunner(fragment, view, "", checks, action, true);
    // Built after the runner because the check needs the runner's reference; it fills the array
    // already handed to the runner.
    checks[0] = new DiscoveryLightCheck(this, "checkLightClick", runner);
    fragment.onPreClick(runner);
    if (runner.proceed(true)) fragment.onPostClick(runner);
  }
}
