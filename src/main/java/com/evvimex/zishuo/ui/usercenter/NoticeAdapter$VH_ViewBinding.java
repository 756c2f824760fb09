/*
 * Fills a NoticeAdapter.VH's avatar, nickname and notice views from its item view, and unbind
 * clears them again. Each lookup throws IllegalStateException if its id is missing or has another
 * type, and unbind throws on a second call.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class NoticeAdapter$VH_ViewBinding implements Unbinder {
  public NoticeAdapter.VH target;

  @UiThread
  public NoticeAdapter$VH_ViewBinding(NoticeAdapter.VH target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNicky = Utils.findRequiredViewAsType(source, R.id.tv_nicky, "field 'tvNicky'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated unbind fails at the check above.
    this.target = null;

    target.ivAvatar = null;
    target.tvNicky = null;
    target.tvNotice = null;
  }
}
