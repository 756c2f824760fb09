/*
 * Handles taps on the unlock alert's close view. Each debounced click builds a fresh ActionRunner
 * with an empty condition array and a CloseAction, then calls the alert's onPreClick and then
 * proceed. CloseAction.call closes the alert and returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.NamedAction;
public class CloseListener extends DebouncingOnClickListener {
  public final DialogUnlockAlert alert;
  
  /**
   * The binding argument is not stored; only the alert is kept, for the action to reach.
   */
  public CloseListener(DialogUnlockAlert_ViewBinding binding, DialogUnlockAlert alert) {
    super();
    this.alert = alert;
  }
  
  @Override
  public void doClick(View view) {
    // There are no conditions here, and onPostClick fires only when proceed returns true.
    ActionTarget[] conditions = new ActionTarget[0];
    CloseAction action = new CloseAction(this, "close");
    ActionRunner actionRunner = new ActionRunner(this.alert, view, "", conditions, action, true);
    this.alert.onPreClick(actionRunner);
    if (actionRunner.proceed(true))
      this.alert.onPostClick(actionRunner); 
  }

    public static class CloseAction extends NamedAction {
      public final CloseListener listener;
  
      public CloseAction(CloseListener listener, String name) {
        super(name);
        this.listener = listener;
      }
  
      @Override
      public Object call() {
        this.listener.alert.close();
        return null;
      }
    }
}
