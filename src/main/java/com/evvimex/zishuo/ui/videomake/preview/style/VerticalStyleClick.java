package com.evvimex.zishuo.ui.videomake.preview.style;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Click on the vertical title. It runs showStyleTab through an ActionRunner gated by
 * checkLightClick.
 */
public class VerticalStyleClick extends DebouncingOnClickListener {

  public final FragPreviewStyle style;

  public VerticalStyleClick(FragPreviewStyle_ViewBinding delegate, FragPreviewStyle target) {
    this.style = target;
  }

  @Override
  public void doClick(View view) {
    // checks is handed to the runner empty and filled right after, since the check needs the
    // runner itself.
    ActionTarget[] checks = new ActionTarget[1];
    VerticalStyleClickAction clickAction = new VerticalStyleClickAction(this, "showStyleTab", view);
    ActionRunner action = new ActionRunner(style, view, "", checks, clickAction, true);
    checks[0] = new VerticalStyleLightClickCheck(this, "checkLightClick", action);
    style.onPreClick(action);
    // onPostClick runs only when proceed returns true.
    if (action.proceed(true)) style.onPostClick(action);
  }
}
