package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.pager.BannerView;
import com.evvimex.zishuo.widget.DragSolveHClashScroll;

import selnelio.venus.R;

import unnamed.ViewBinder2;

/**
 * Binds FragDiscovery's views from the given root and wires the refresh click. unbind() reverses
 * both and may run only once.
 */
public class FragDiscovery_ViewBinding implements Unbinder {
  public FragDiscovery target;

  public View tvRefreshView;

  @UiThread
  public FragDiscovery_ViewBinding(FragDiscovery target, View source) {
    this.target = target;

    target.llTop = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", "android.widget.LinearLayout");
    target.clTop = (ConstraintLayout) ViewBinder2.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'",
        "android.support.constraint.ConstraintLayout");
    target.banner = (BannerView) ViewBinder2.findRequiredViewAsType(source, R.id.banner, "field 'banner'", "com.selnelio.ui.custom.pager.BannerView");
    target.llStyle = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.ll_style, "field 'llStyle'", "android.widget.LinearLayout");
    target.scrollView = (DragSolveHClashScroll) ViewBinder2.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'",
        "com.evvimex.zishuo.widget.DragSolveHClashScroll");
    // The refresh view is also kept in tvRefreshView so unbind() can still reach it to detach its
    // listener after target is nulled.
    View view = ViewBinder2.findRequiredView(source, com.pingplusplus.android.R.id.tv_refresh, "field 'tvRefresh' and method 'refreshPage'");
    target.tvRefresh = ViewBinder2.castView(view, com.pingplusplus.android.R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new RefreshClickListener(this, target));
    target.llNoNetwork = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", "android.widget.LinearLayout");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragDiscovery target = this.target;
    // A second unbind() throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.clTop = null;
    target.banner = null;
    target.llStyle = null;
    target.scrollView = null;
    target.tvRefresh = null;
    target.llNoNetwork = null;

    // Detaching the listener drops the view's reference to the listener, which holds the fragment.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
