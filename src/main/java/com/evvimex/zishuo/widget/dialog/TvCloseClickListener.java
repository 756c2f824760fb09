/*
 * Handles clicks on the new-version dialog's close view that ButterKnife's debouncing lets
 * through. Each click builds a fresh ActionRunner with one light-click check and CloseAction as
 * its action, then wraps it in the dialog's pre- and post-click hooks.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ActionTarget;
import unnamed.ActionRunner;

public class TvCloseClickListener extends DebouncingOnClickListener {
  public final DialogNewVersion dialog;

  public TvCloseClickListener(DialogNewVersion_ViewBinding binding, DialogNewVersion dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View source) {
    // 先执行检查，通过后才调用 close
    ActionTarget[] checks = new ActionTarget[1];
    CloseAction action = new CloseAction(this, "close");
    ActionRunner checker = new ActionRunner(dialog, source, "", checks, action, true);
    // Filled only after the runner is built, because the check needs a reference to that runner.
    checks[0] = new CloseLightClickAction(this, "checkLightClick", checker);
    dialog.onPreClick(checker);
    // onPostClick runs only when proceed returns true, while onPreClick always runs.
    if (checker.proceed(true)) {
      dialog.onPostClick(checker);
    }
  }
}
