package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

public class CloseListener extends ClickListenerBase {
  public final DialogUnlockAlert alert;
  
  public CloseListener(DialogUnlockAlert_ViewBinding binding, DialogUnlockAlert alert) {
    super();
    this.alert = alert;
  }
  
  @Override
  public void doClick(View view) {
    // There are no conditions here, and onActionComplete fires only when run returns true.
    ActionTarget[] conditions = new ActionTarget[0];
    CloseAction action = new CloseAction(this, "close");
    ActionRunner actionRunner = new ActionRunner(this.alert, view, "", conditions, action, true);
    this.alert.onActionStart();
    if (actionRunner.run(true))
      this.alert.onActionComplete(); 
  }
}
