/*
 * Butter Knife binding that fills a RvPlatformAdapter.ViewHolder's ivAction and tvAction from its
 * item view and clears them again on unbind.
 */
package com.evvimex.zishuo.widget;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvimex.zishuo.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public final class RvPlatformAdapter$ViewHolder_ViewBinding implements Unbinder {
  public RvPlatformAdapter.ViewHolder target;

  @UiThread
  public RvPlatformAdapter$ViewHolder_ViewBinding(RvPlatformAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view has the
    // wrong type.
    target.ivAction = Utils.findRequiredViewAsType(source, R.id.iv_action, "field 'ivAction'", ImageView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvAction'", TextView.class);
  }

  @Override
  public void unbind() {
    RvPlatformAdapter.ViewHolder target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAction = null;
    target.tvAction = null;
  }
}
