/*
 * Binds the launcher's six ad views from a root view into ActLauncher's public fields and routes
 * clicks on the skip text to SkipClickListener; unbind reverses all of it.
 */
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

import butterknife.internal.Utils;

public class ActLauncher_ViewBinding implements Unbinder {
  public ActLauncher target;

  public View skipView;

  @UiThread
  public ActLauncher_ViewBinding(ActLauncher target) {
    // Uses the activity window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActLauncher_ViewBinding(final ActLauncher target, View view) {
    this.target = target;

    // Butter Knife's findRequired helpers throw when an id is missing from the root view, naming
    // the field in the message.
    target.flOwnAd = Utils.findRequiredViewAsType(view, R.id.ad_fl_own, "field 'flOwnAd'", FrameLayout.class);
    View view1 = Utils.findRequiredView(view, R.id.ad_tv_skip, "field 'tvSkip' and method 'skip'");
    target.tvSkip = Utils.castView(view1,R.id.ad_tv_skip, "field 'tvSkip'",TextView.class );
    // The skip view is kept so unbind can clear the click listener set here.
    skipView = view1;
    skipView.setOnClickListener(new SkipClickListener(this,target));

    target.layoutADDetail = Utils.findRequiredViewAsType(view, R.id.ad_rl_normal_detail, "field 'layoutADDetail'", RelativeLayout.class);
    target.viewClickFilter = Utils.findRequiredView(view, R.id.ad_v_click_filter, "field 'viewClickFilter'");

    target.flThirdAd = Utils.findRequiredViewAsType(view, R.id.ad_fl_third, "field 'flThirdAd'", FrameLayout.class);
    target.ivMajorImage = Utils.findRequiredViewAsType(view, R.id.ad_iv_major, "field 'ivMajorImage'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActLauncher target = this.target;
    // A second unbind throws, because the first one nulled target.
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

    // Clearing the listener drops the SkipClickListener's reference to the launcher.
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
