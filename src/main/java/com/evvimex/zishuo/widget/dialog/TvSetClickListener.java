/*
 * Handles clicks on the new-version dialog's set view that ButterKnife's debouncing lets through.
 * Each click builds a fresh ActionRunner with a light-click check and then a network check, and
 * ExperienceAction as its action, wrapped in the dialog's pre- and post-click hooks.
 */
package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import unnamed.ActionTarget;
import unnamed.ActionRunner;

public class TvSetClickListener extends DebouncingOnClickListener {
  public final DialogNewVersion dialog;

  public TvSetClickListener(DialogNewVersion_ViewBinding binding, DialogNewVersion dialog) {
    this.dialog = dialog;
  }

  @Override
  public void doClick(View source) {
    // 先执行检查，全部通过后才调用 experience
    ActionTarget[] checks = new ActionTarget[2];
    ExperienceAction action = new ExperienceAction(this, "experience");
    ActionRunner checker = new ActionRunner(dialog, source, "", checks, action, true);
    // Both checks are added after the runner is built because each needs a reference to it; the
    // array order fixes light-click first, network second.
    checks[0] = new CheckLightClickAction(this, "checkLightClick", checker);
    checks[1] = new CheckNetworkAction(this, "checkNetwork", checker);
    dialog.onPreClick(checker);
    // onPreClick always runs; onPostClick runs only when proceed returns true.
    if (checker.proceed(true)) {
      dialog.onPostClick(checker);
    }
  }
}
