/*
 * Binds the five ActTest3 view fields to the views with matching ids under a root view, and clears
 * them again on unbind. ButterKnife's findRequiredViewAsType throws when an id is missing or the
 * view has the wrong type, so the layout must provide all five. The one-argument constructor uses
 * the window's decor view, so the content view must already be set. A second unbind throws,
 * because target is nulled on the first.
 */
package com.evvimex.zishuo.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.selnelio.ui.custom.pager.BannerView;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.ReboundScrollView;

import butterknife.internal.Utils;

public class ActTest3_ViewBinding implements Unbinder {
  /**
   * Null after unbind. That null is how a repeated unbind is detected.
   */
  public ActTest3 target;

  @UiThread
  public ActTest3_ViewBinding(ActTest3 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActTest3_ViewBinding(ActTest3 target, View source) {
    this.target = target;

    target.reboundScrollView = Utils.findRequiredViewAsType(source, R.id.reboundScrollView, "field 'reboundScrollView'", ReboundScrollView.class);
    target.llTop = Utils.findRequiredViewAsType(source, R.id.llTop, "field 'llTop'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
    target.llStyle = Utils.findRequiredViewAsType(source, R.id.llStyle, "field 'llStyle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActTest3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails fast at the check above.
    this.target = null;

    target.reboundScrollView = null;
    target.llTop = null;
    target.rlTop = null;
    target.banner = null;
    target.llStyle = null;
  }
}
