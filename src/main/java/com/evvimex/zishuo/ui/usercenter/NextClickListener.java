/*
 * Turns each debounced click on the submit view into an ActionRunner run of NextAction, called
 * between the page's onPreClick and onPostClick hooks.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class NextClickListener extends DebouncingOnClickListener {

  public final PagerEnterNewPhone phone;

  public NextClickListener(PagerEnterNewPhone_ViewBinding binding, PagerEnterNewPhone target) {
    phone = target;
  }

  @Override
  public void doClick(View view) {
    ActionTarget[] targets = new ActionTarget[1];
    ActionRunner runner = new ActionRunner(phone, view, "", targets, new NextAction(this, "next"), true);
    // The slot is filled only after the runner exists because the check needs the runner. The
    // runner still sees it, since it holds this same array.
    targets[0] = new NextLightClickCheck(this, "checkLightClick", runner);
    phone.onPreClick(runner);
    // onPostClick runs only when proceed reports true.
    if (runner.proceed(true)) {
      phone.onPostClick(runner);
    }
  }
}
