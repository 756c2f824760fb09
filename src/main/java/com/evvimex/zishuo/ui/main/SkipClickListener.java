/*
 * Debounced click listener for the skip text that wraps each click in a SkipAction and an
 * ActionRunner. The runner holds the launcher, the clicked view, a label and an empty target list.
 * The launcher's onPreClick receives the runner before proceed(true) decides whether the action
 * goes ahead.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class SkipClickListener extends DebouncingOnClickListener {
   final ActLauncher launcher;

   public SkipClickListener(ActLauncher_ViewBinding binding, ActLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void doClick(View view) {
      // No action targets are passed, so the runner gets an empty array instead of null.
      ActionTarget[] targets = new ActionTarget[0];
      SkipAction action = new SkipAction(this, "skip", view);
      ActionRunner runner = new ActionRunner(this.launcher, view, "跳过广告", targets, action, true);
      this.launcher.onPreClick(runner);
      if (runner.proceed(true)) {
         // onPostClick runs only when the runner reports that execution went ahead. onPreClick
         // always runs.
         this.launcher.onPostClick(runner);
      }

   }
}
