/*
 * Binds FragMain's tab container and two tab labels, attaching a debounced click listener to each
 * label; unbind clears the fields and detaches both listeners, once only.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.pingplusplus.android.R;

import butterknife.internal.Utils;

public class FragMain_ViewBinding implements Unbinder {
  public FragMain target;

  public View tvRecommendView;

  public View tvDiscoveryView;

  @UiThread
  public FragMain_ViewBinding(FragMain target, View source) {
    this.target = target;

    target.clTab = Utils.findRequiredViewAsType(source, R.id.cl_tab, "field 'clTab'",
        ConstraintLayout.class);
    // Found as a plain View first so one object serves the field cast, the stored reference used
    // by unbind, and the click listener.
    View recommendView = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tvRecommend' and method 'recommend'");
    target.tvRecommend = Utils.castView(recommendView, R.id.tv_recommend, "field 'tvRecommend'", TextView.class);
    tvRecommendView = recommendView;
    // Tapping recommend goes through RecommendClickListener to FragMain.recommend after the
    // light-click check.
    recommendView.setOnClickListener(new RecommendClickListener(this, target));
    View discoveryView = Utils.findRequiredView(source, R.id.tv_discovery, "field 'tvDiscovery' and method 'discovery'");
    target.tvDiscovery = Utils.castView(discoveryView, R.id.tv_discovery, "field 'tvDiscovery'", TextView.class);
    tvDiscoveryView = discoveryView;
    discoveryView.setOnClickListener(new DiscoveryClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragMain target = this.target;
    // Unbinding twice throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clTab = null;
    target.tvRecommend = null;
    target.tvDiscovery = null;

    // Detaching the listeners releases their references to the fragment.
    tvRecommendView.setOnClickListener(null);
    tvRecommendView = null;

    tvDiscoveryView.setOnClickListener(null);
    tvDiscoveryView = null;
  }
}
