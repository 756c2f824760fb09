package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

public class ActLauncher_ViewBinding implements Unbinder {
  public ActLauncher target;

  public View skipView;

  @UiThread
  public ActLauncher_ViewBinding(ActLauncher target) {
    // This binds against the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActLauncher_ViewBinding(final ActLauncher target, View view) {
    this.target = target;

    // Each required view must exist in the layout. The string argument names the field for the
    // error raised when it is absent.
    target.flOwnAd = (FrameLayout) ViewBinder2.findRequiredViewAsType(view, R.id.ad_fl_own, "field 'flOwnAd'", "android.widget.FrameLayout");
    View view1 = ViewBinder2.findRequiredView(view, R.id.ad_tv_skip, "field 'tvSkip' and method 'skip'");
    target.tvSkip = ViewBinder2.castView(view1,R.id.ad_tv_skip, "field 'tvSkip'",TextView.class );
    skipView = view1;
    // The skip view gets the click listener, which routes clicks to ActLauncher.skip().
    skipView.setOnClickListener(new SkipClickListener(this,target));

    target.layoutADDetail = (RelativeLayout) ViewBinder2.findRequiredViewAsType(view, R.id.ad_rl_normal_detail, "field 'layoutADDetail'", "android.widget.RelativeLayout");
    target.viewClickFilter = ViewBinder2.findRequiredView(view, R.id.ad_v_click_filter, "field 'viewClickFilter'");

    target.flThirdAd = (FrameLayout) ViewBinder2.findRequiredViewAsType(view, R.id.ad_fl_third, "field 'flThirdAd'", "android.widget.FrameLayout");
    target.ivMajorImage = (ImageView) ViewBinder2.findRequiredViewAsType(view, R.id.ad_iv_major, "field 'ivMajorImage'", "android.widget.ImageView");
  }

  @CallSuper
  @Override
  public void unbind() {
    ActLauncher target = this.target;
    // A second unbind is rejected because target was cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.flOwnAd = null;
    target.tvSkip = null;
    target.layoutADDetail = null;
    target.viewClickFilter = null;
    target.flThirdAd = null;
    target.ivMajorImage = null;

    // The listener is detached so the skip view no longer holds the listener and its activity
    // reference.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
