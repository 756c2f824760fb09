/*
 * Binds PagerPreview's title bar, player surface container and more-animation views from the
 * inflated layout, and puts a debounced click listener on the more-animation row. The constructor
 * fills the target's fields. unbind nulls those fields and detaches the listener; calling it a
 * second time throws IllegalStateException, because the target is already cleared.
 */
package com.evvimex.zishuo.ui.videomake.preview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class PagerPreview_ViewBinding implements Unbinder {
  public PagerPreview target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  public View moreAnimView;

  @UiThread
  public PagerPreview_ViewBinding(PagerPreview target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
        AppTitleBar.class);
    target.scPlayer = Utils.findRequiredViewAsType(source, R.id.sc_player, "field 'scPlayer'",
        SurfaceContainer.class);
    view = Utils.findRequiredView(source, R.id.ll_more_anim, "field 'llMoreAnim' and method 'switchAnim'");
    target.llMoreAnim = Utils.castView(view, R.id.ll_more_anim, "field 'llMoreAnim'", LinearLayout.class);
    moreAnimView = view;
    // The listener is given both this binding and the target, but it keeps only the target.
    view.setOnClickListener(new SwitchAnimClickListener(this, target));
    target.vMoreAnim = Utils.findRequiredView(source, R.id.v_more_anim, "field 'vMoreAnim'");
    target.tvMoreAnim = Utils.findRequiredViewAsType(source, R.id.tv_more_anim, "field 'tvMoreAnim'",
        TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PagerPreview target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.titleBar = null;
    target.scPlayer = null;
    target.llMoreAnim = null;
    target.vMoreAnim = null;
    target.tvMoreAnim = null;

    moreAnimView.setOnClickListener(null);
    moreAnimView = null;
  }
}
