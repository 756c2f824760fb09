package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ForwardUriClickListener extends DebouncingOnClickListener {
  public final ActDebugConsole console;

  public ForwardUriClickListener(ActDebugConsole_ViewBinding binding, ActDebugConsole console) {
    super();
    this.console = console;
  }

  @Override
  public void doClick(View v) {
    // There are no checks, so whether forwardUri runs depends only on the runner. onPostClick
    // follows only when proceed returns true.
    ActionTarget[] checks = new ActionTarget[0];
    ForwardUriAction action = new ForwardUriAction(this, "forwardUri");
    ActionRunner runner = new ActionRunner(this.console, v, "", checks, action, true);

    this.console.onPreClick(runner);
    if (runner.proceed(true)) this.console.onPostClick(runner);
  }
}
