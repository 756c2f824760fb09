package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Fills the video card holder's view fields from the item layout by id.
 */
public class HomeVideoAdapter$VH_ViewBinding implements Unbinder {
  public HomeVideoAdapter.VH target;

  @UiThread
  public HomeVideoAdapter$VH_ViewBinding(HomeVideoAdapter.VH target, View source) {
    this.target = target;

    // Each lookup is required. The quoted names only feed the error text when a view is missing or
    // mistyped.
    target.rlRoot = (RelativeLayout) ViewBinder2.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", "android.widget.RelativeLayout");
    target.ivCover = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", "android.widget.ImageView");
    target.vBg = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.v_bg, "field 'vBg'", "android.widget.ImageView");
    target.tvPlayCount = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", "android.widget.TextView");
    target.tvLike = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", "android.widget.TextView");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoAdapter.VH target = this.target;
    // A second unbind is rejected. The target is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
    target.ivCover = null;
    target.vBg = null;
    target.tvPlayCount = null;
    target.tvLike = null;
  }
}
