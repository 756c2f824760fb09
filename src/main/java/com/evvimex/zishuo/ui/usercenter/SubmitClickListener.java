/*
 * A debounced click listener for the submit button that builds a runner with two checks,
 * checkLightClick and checkInput, and the bindPhone action, then passes it to the activity's
 * onPreClick and runner.proceed.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class SubmitClickListener extends DebouncingOnClickListener {
  public final ActBindPhone phone;

  public SubmitClickListener(ActBindPhone_ViewBinding binding, ActBindPhone phone) {
    super();
    this.phone = phone;
  }

  @Override
  public void doClick(View v) {
    // The checks take the runner in their constructors, so the array is created empty, the runner
    // is built, and the slots are filled afterward.
    ActionTarget[] checks = new ActionTarget[2];
    BindPhoneAction action = new BindPhoneAction(this, "bindPhone");
    ActionRunner runner = new ActionRunner(this.phone, v, "", checks, action, true);
    checks[0] = new SubmitLightClickAction(this, "checkLightClick", runner);
    checks[1] = new CheckInputAction(this, "checkInput", runner);

    this.phone.onPreClick(runner);
    if (runner.proceed(true)) this.phone.onPostClick(runner);
  }
}
