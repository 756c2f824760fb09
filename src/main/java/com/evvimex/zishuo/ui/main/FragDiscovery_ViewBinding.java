/*
 * Binds FragDiscovery's views from the inflated layout and wires the refresh text to a click
 * listener; unbind clears every bound field and detaches that listener, and may run only once.
 */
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

import butterknife.internal.Utils;

public class FragDiscovery_ViewBinding implements Unbinder {
  public FragDiscovery target;

  public View tvRefreshView;

  @UiThread
  public FragDiscovery_ViewBinding(FragDiscovery target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type.
    target.llTop = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", LinearLayout.class);
    target.clTop = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'clTop'",
        ConstraintLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BannerView.class);
    target.llStyle = Utils.findRequiredViewAsType(source, R.id.ll_style, "field 'llStyle'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'",
        DragSolveHClashScroll.class);
    // The refresh view is found as a plain View first so one object serves the field cast, the
    // reference kept for unbind, and the click listener.
    View view = Utils.findRequiredView(source, com.pingplusplus.android.R.id.tv_refresh, "field 'tvRefresh' and method 'refreshPage'");
    target.tvRefresh = Utils.castView(view, com.pingplusplus.android.R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    tvRefreshView = view;
    view.setOnClickListener(new RefreshClickListener(this, target));
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragDiscovery target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTop = null;
    target.clTop = null;
    target.banner = null;
    target.llStyle = null;
    target.scrollView = null;
    target.tvRefresh = null;
    target.llNoNetwork = null;

    // Clearing the listener drops the reference to the fragment that RefreshClickListener holds.
    tvRefreshView.setOnClickListener(null);
    tvRefreshView = null;
  }
}
