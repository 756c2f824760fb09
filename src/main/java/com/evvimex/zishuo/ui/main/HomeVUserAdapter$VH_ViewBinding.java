/*
 * Binds the views of one HomeVUserAdapter.VH holder. The constructor looks up each required view
 * by id inside the source view and stores it in the holder's public field. unbind clears those
 * fields and drops the kept target. Only one unbind per binding works, because a second call finds
 * target null and throws.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class HomeVUserAdapter$VH_ViewBinding implements Unbinder {
  public HomeVUserAdapter.VH target;

  @UiThread
  public HomeVUserAdapter$VH_ViewBinding(HomeVUserAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name is used in that error message.
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tv_follower, "field 'tvFollower'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVUserAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means any later unbind call fails at the check
    // above instead of clearing twice.
    this.target = null;

    target.llRoot = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLike = null;
    target.tvFollower = null;
  }
}
