package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Fills the holder's view fields from the item layout by id.
 */
public class HomeVUserAdapter$VH_ViewBinding implements Unbinder {
  public HomeVUserAdapter.VH target;

  @UiThread
  public HomeVUserAdapter$VH_ViewBinding(HomeVUserAdapter.VH target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field and type names are only used in the error text
    // when a view is missing or has the wrong class.
    target.llRoot = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", "android.widget.LinearLayout");
    target.ivAvatar = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", "android.widget.ImageView");
    target.tvName = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", "android.widget.TextView");
    target.tvLike = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", "android.widget.TextView");
    target.tvFollower = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_follower, "field 'tvFollower'", "android.widget.TextView");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVUserAdapter.VH target = this.target;
    // A second unbind is rejected. The target is detached before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLike = null;
    target.tvFollower = null;
  }
}
