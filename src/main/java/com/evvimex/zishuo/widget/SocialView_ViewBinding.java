/*
 * Binds SocialView's rvPlatforms field to the R.id.rv_platforms child of the given source view,
 * and clears that field again on unbind.
 */
package com.evvimex.zishuo.widget;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

import butterknife.internal.Utils;

public final class SocialView_ViewBinding implements Unbinder {
  public SocialView target;

  @UiThread
  public SocialView_ViewBinding(SocialView target) {
    this(target, target);
  }

  @UiThread
  public SocialView_ViewBinding(SocialView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing, or when the view is not a
    // RecyclerViewWrapper.
    target.rvPlatforms = Utils.findRequiredViewAsType(source, R.id.rv_platforms, "field 'rvPlatforms'", RecyclerViewWrapper.class);
  }

  @Override
  public void unbind() {
    SocialView target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlatforms = null;
  }
}
