/*
 * Turns a click on the checked-background frame into an ActionRunner that wraps the choose-file
 * action and runs the fragment's onPreClick hook, then runs onPostClick only if proceed returns
 * true.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ChooseFileClickListener extends DebouncingOnClickListener {
  public final FragPreviewBackground background;

  public ChooseFileClickListener(FragPreviewBackground_ViewBinding binder,
      FragPreviewBackground background) {
    this.background = background;
  }

  @Override
  public void doClick(View $view) {
    // This listener attaches only a light-click check, while the library and local-background
    // listeners also check login and identity.
    ActionTarget[] targets = new ActionTarget[1];
    ChooseFileAction action = new ChooseFileAction(this, "chooseFileBg", $view);
    final ActionRunner runner;
    // The runner must exist before the check is created, because the check holds it, so slot 0 is
    // filled right after this line.
    runner = new ActionRunner(background, $view, "", targets, action, true);
    targets[0] = new ChooseFileLightClickCheck(this, "checkLightClick", runner);
    background.onPreClick(runner);
    if (runner.proceed(true)) {
      background.onPostClick(runner);
    }
  }
}
