/*
 * Debounced click handler for the forward-pay view that wraps ForwardPayAction in an ActionRunner
 * gated by one CheckVipCondition. It keeps only the alert.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ForwardPayListener extends DebouncingOnClickListener {
  public final DialogUnlockAlert alert;
  
  public ForwardPayListener(DialogUnlockAlert_ViewBinding binding, DialogUnlockAlert alert) {
    super();
    this.alert = alert;
  }
  
  @Override
  public void doClick(View view) {

    ActionTarget[] conditions = new ActionTarget[1];
    ForwardPayAction action = new ForwardPayAction(this, "forwardPay");
    ActionRunner runner = new ActionRunner(alert, view, "", conditions, action, true);
    // The condition takes the runner in its constructor, so the runner is built first and the slot
    // filled afterwards.
    conditions[0] = new CheckVipCondition(this, "checkVip", runner);

    alert.onPreClick(runner);
    if (runner.proceed(true))
      alert.onPostClick(runner);
  }
}
