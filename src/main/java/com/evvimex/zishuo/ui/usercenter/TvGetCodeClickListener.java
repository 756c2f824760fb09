/*
 * A debounced click listener for the get-code button that builds a runner with a single
 * checkLightClick check and the getSmsCode action, calls onPreClick, then proceeds.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class TvGetCodeClickListener extends DebouncingOnClickListener {
  public final ActBindPhone phone;

  public TvGetCodeClickListener(ActBindPhone_ViewBinding binding, ActBindPhone phone) {
    super();
    this.phone = phone;
  }

  @Override
  public void doClick(View v) {
    // The array holds one check and is filled only after the runner exists, because the check's
    // constructor takes the runner.
    ActionTarget[] checks = new ActionTarget[1];
    GetSmsCodeAction action = new GetSmsCodeAction(this, "getSmsCode");
    ActionRunner runner = new ActionRunner(this.phone, v, "", checks, action, true);
    checks[0] = new CheckLightClickAction(this, "checkLightClick", runner);

    this.phone.onPreClick(runner);
    // onPostClick runs only when proceed returns true.
    if (runner.proceed(true)) this.phone.onPostClick(runner);
  }
}
