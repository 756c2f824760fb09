/*
 * Debounced click handler for the more-animation row. Each click builds a runner around
 * switchAnim, guarded by a light-click check target, and hands it to the pager's onPreClick before
 * calling proceed.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class SwitchAnimClickListener extends DebouncingOnClickListener {
  public final PagerPreview pagerPreview;

  public SwitchAnimClickListener(PagerPreview_ViewBinding binding,
      PagerPreview pagerPreview) {
    this.pagerPreview = pagerPreview;
  }

  @Override
  public void doClick(View view) {
    // The array is filled after the runner exists, because the check target needs the runner and
    // the runner needs the array.
    ActionTarget[] targets = new ActionTarget[1];
    SwitchAnimAction switchAnim = new SwitchAnimAction(this, "switchAnim");
    ActionRunner action = new ActionRunner(pagerPreview, view, "", targets, switchAnim, true);
    targets[0] = new CheckLightClickAction(this, "checkLightClick", action);
    pagerPreview.onPreClick(action);
    // onPostClick runs only when proceed reports true.
    if (action.proceed(true)) {
      pagerPreview.onPostClick(action);
    }
  }
}
