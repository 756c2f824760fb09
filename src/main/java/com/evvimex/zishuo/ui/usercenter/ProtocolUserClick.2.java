package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * User agreement click: runs forwardProtocolUser on the host through an ActionRunner gated by
 * checkLightClick.
 */
public class ProtocolUserClick extends ClickListenerBase {
  public final PagerCheckCurrPhone phone;

  public ProtocolUserClick(PagerCheckCurrPhone_ViewBinding binding, PagerCheckCurrPhone host) {
    this.phone = host;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] targets = new ActionTarget[1];
    ActionRunner runner = new ActionRunner(phone, view, "", targets, new ForwardProtocolUserTask(this, "forwardProtocolUser"), true);
    // the check needs the runner, so it is filled in once the runner exists
    targets[0] = new ProtocolUserLightClickCheck(this, "checkLightClick", runner);
    phone.onPreClick(runner);
    // onPostClick runs only when execute reports true.
    if (runner.execute(true)) {
      phone.onPostClick(runner);
    }
  }
}
