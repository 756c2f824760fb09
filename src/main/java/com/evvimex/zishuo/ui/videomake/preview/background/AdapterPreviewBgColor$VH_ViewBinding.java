/*
 * Binds the single check-mark image of a colour list item to its layout id and releases it. unbind
 * clears the target before nulling the field, so a second call throws IllegalStateException.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class AdapterPreviewBgColor$VH_ViewBinding implements Unbinder {
  public AdapterPreviewBgColor.VH target;

  @UiThread
  public AdapterPreviewBgColor$VH_ViewBinding(AdapterPreviewBgColor.VH target, View source) {
    this.target = target;

    target.ivCheckedStyle = Utils.findRequiredViewAsType(source, R.id.id_iv_checked_rv_item_bg, "field 'ivCheckedStyle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPreviewBgColor.VH target = this.target;
    // A null target means the binding was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCheckedStyle = null;
  }
}
