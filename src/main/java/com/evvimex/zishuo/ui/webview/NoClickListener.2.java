package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

public class NoClickListener extends ClickListenerBase {
  public final DialogRegionPicker picker;

  public NoClickListener(DialogRegionPicker_ViewBinding viewBinding, DialogRegionPicker fragment) {
    picker = fragment;
  }

  @Override
  public void onClick(View view) {
    ActionRunner runner = new ActionRunner(picker, view, "", new ActionTarget[0], new NoAction(this, "no"), true);

    picker.beforeClick();
    if (runner.execute(true))
      picker.afterClick();
  }
}
