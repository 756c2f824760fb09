/*
 * Turns each debounced click on the user-protocol view into an ActionRunner run of
 * UserProtocolAction, with one UserProtocolLightClickCheck as its target. The run sits between the
 * page's onPreClick and a conditional onPostClick.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class UserProtocolClickListener extends DebouncingOnClickListener {

  public final PagerEnterNewPhone phone;

  public UserProtocolClickListener(PagerEnterNewPhone_ViewBinding binding, PagerEnterNewPhone target) {
    phone = target;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] targets = new ActionTarget[1];
    ActionRunner runner = new ActionRunner(phone, view, "", targets, new UserProtocolAction(this, "forwardProtocolUser"), true);
    // Filled after the runner is built because the check keeps a reference to it.
    targets[0] = new UserProtocolLightClickCheck(this, "checkLightClick", runner);
    phone.onPreClick(runner);
    if (runner.proceed(true)) {
      phone.onPostClick(runner);
    }
  }
}
