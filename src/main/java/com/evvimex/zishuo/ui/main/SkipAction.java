/*
 * Action run for a skip click: it calls the launcher's skip(), then posts an action event naming
 * the launcher class, the skip action and its label, and returns null.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.NamedAction;

public class SkipAction extends NamedAction {
   private final SkipClickListener listener;
   private final View view;

   public SkipAction(SkipClickListener listener, String name, View view) {
      super(name);
      this.listener = listener;
      this.view = view;
   }

   @Override
   public Object call() {
      this.listener.launcher.skip();
      this.listener.launcher.postActionEvent("com.evvimex.zishuo.ui.main.ActLauncher", "skip", "跳过广告");
      return null;
   }
}
