/*
 * Debounced click handler for the forward-unlock view. Each click builds a new ActionRunner around
 * ForwardUnlockAction, then calls the alert's onPreClick and proceed. Only the alert is stored;
 * the binding passed to the constructor is ignored.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ForwardUnlockListener extends DebouncingOnClickListener {
  public final DialogUnlockAlert alert;
  
  public ForwardUnlockListener(DialogUnlockAlert_ViewBinding binding, DialogUnlockAlert alert) {
    super();
    this.alert = alert;
  }
  
  @Override
  public void doClick(View view) {
    // The flow matches close: no conditions, and onPostClick fires only after proceed returns
    // true.
    ActionTarget[] conditions = new ActionTarget[0];
    ForwardUnlockAction action = new ForwardUnlockAction(this, "forwardUnlock");
    ActionRunner actionRunner = new ActionRunner(this.alert, view, "", conditions, action, true);
    this.alert.onPreClick(actionRunner);
    if (actionRunner.proceed(true))
      this.alert.onPostClick(actionRunner); 
  }
}
