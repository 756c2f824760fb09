/*
 * Debounced click handler for DialogVip's close view. The close action is gated by a single
 * VipLightClickCondition, and the dialog's onPreClick and onPostClick are called around proceed.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class VipCloseListener extends DebouncingOnClickListener {
  public final DialogVip dialog;
  
  public VipCloseListener(DialogVip_ViewBinding binding, DialogVip dialog) {
    super();
    this.dialog = dialog;
  }
  
  @Override
  public void doClick(View view) {

    ActionTarget[] conditions = new ActionTarget[1];
    VipCloseAction action = new VipCloseAction(this, "close");
    ActionRunner runner = new ActionRunner(dialog, view, "", conditions, action, true);
    // Filled only after the runner exists, because the condition needs that runner.
    conditions[0] = new VipLightClickCondition(this, "checkLightClick", runner);
    dialog.onPreClick(runner);
    if (runner.proceed(true))
      dialog.onPostClick(runner);
  }
}
