/*
 * Binds FragRecommend's view fields to views of the inflated layout and attaches the ad, close-ad
 * and refresh click listeners. unbind clears the fields and listeners and makes the binding
 * unusable.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.selnelio.ui.custom.pager.VerticalViewPager;
import com.pingplusplus.android.R;

import butterknife.internal.Utils;

public class FragRecommend_ViewBinding implements Unbinder {
  public FragRecommend target;

  public View advView;

  public View closeAdvView;

  public View refreshView;

  @UiThread
  public FragRecommend_ViewBinding(final FragRecommend target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_adv, "field 'ivAdv' and method 'openAdv'");
    // The ad image view is both stored as a field and kept here, so unbind can detach its
    // listener.
    target.ivAdv = Utils.castView(view, R.id.iv_adv, "field 'ivAdv'", ImageView.class);
    advView = view;
    view.setOnClickListener(new OpenAdvListener(this, target));
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'",
        VerticalViewPager.class);
    target.flAdv = Utils.findRequiredViewAsType(source, R.id.fl_adv, "field 'flAdv'", FrameLayout.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    // The close and refresh views are only click targets, so they get no fragment field.
    view = Utils.findRequiredView(source, R.id.close_adv, "method 'closeAdv'");
    closeAdvView = view;
    view.setOnClickListener(new CloseAdvListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refreshPage'");
    refreshView = view;
    view.setOnClickListener(new RefreshListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    FragRecommend target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdv = null;
    target.viewPager = null;
    target.flAdv = null;
    target.llNoNetwork = null;

    // Removing the listeners drops their references to the fragment.
    advView.setOnClickListener(null);
    advView = null;
    closeAdvView.setOnClickListener(null);
    closeAdvView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
