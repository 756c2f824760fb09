/*
 * Turns a debounced reload click into an ActionRunner that holds one network check and a reload
 * action. It runs onPreClick first and calls onPostClick only when proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ReloadClickListener extends DebouncingOnClickListener {
  public final FragWebView fragment;

  public ReloadClickListener(FragWebView_ViewBinding viewBinding, FragWebView fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] checks = new ActionTarget[1];
    ActionRunner runner = new ActionRunner(fragment, view, "", checks, new ReloadAction(this, "reload", view), true);

    // Filled after the runner exists, because the check needs the runner.
    checks[0] = new NetworkCheckAction(this, "checkNetwork", runner);
    fragment.onPreClick(runner);
    if (runner.proceed(true))
      fragment.onPostClick(runner);
  }
}
