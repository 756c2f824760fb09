package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Submit click: runs getSmsCode on the host through an ActionRunner gated by the host's
 * checkLightClick.
 */
public class SubmitClick extends ClickListenerBase {
  public final PagerCheckCurrPhone phone;

  public SubmitClick(PagerCheckCurrPhone_ViewBinding binding, PagerCheckCurrPhone host) {
    this.phone = host;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] targets = new ActionTarget[1];
    ActionRunner runner = new ActionRunner(phone, view, "", targets, new GetSmsCodeTask(this, "getSmsCode"), true);
    // the check needs the runner, so it is filled in once the runner exists
    targets[0] = new SubmitLightClickCheck(this, "checkLightClick", runner);
    phone.onPreClick(runner);
    // onPostClick runs only when execute reports true.
    if (runner.execute(true)) {
      phone.onPostClick(runner);
    }
  }
}
