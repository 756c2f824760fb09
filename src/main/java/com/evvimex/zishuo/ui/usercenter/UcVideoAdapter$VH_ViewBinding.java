/*
 * Fills the five view fields of a UcVideoAdapter.VH from its item view, and unbind empties them
 * again. The constructor is meant for the UI thread.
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

public class UcVideoAdapter$VH_ViewBinding implements Unbinder {
  public UcVideoAdapter.VH target;

  @UiThread
  public UcVideoAdapter$VH_ViewBinding(UcVideoAdapter.VH target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given type, so the item
    // layout must hold all five views.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'",
        ImageView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'",
        TextView.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'",
        TextView.class);
    target.tvReview = Utils.findRequiredViewAsType(source, R.id.tv_review, "field 'tvReview'",
        TextView.class);
    target.ivPrivate = Utils.findRequiredViewAsType(source, R.id.iv_private, "field 'ivPrivate'",
        ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UcVideoAdapter.VH target = this.target;
    // Nulling target first makes any second unbind throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvPlayCount = null;
    target.tvDuration = null;
    target.tvReview = null;
    target.ivPrivate = null;
  }
}
