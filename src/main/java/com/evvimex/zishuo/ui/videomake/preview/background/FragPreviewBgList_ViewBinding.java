/*
 * Binds the list fragment's recycler view from the inflated root onto its rvBg field, and clears
 * that field again on unbind, which can be called only once.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragPreviewBgList_ViewBinding implements Unbinder {
  public FragPreviewBgList target;

  @UiThread
  public FragPreviewBgList_ViewBinding(FragPreviewBgList target, View source) {
    this.target = target;

    // Throws if rv_bg is missing or is not a RecyclerViewWrapper, so the layout must contain that
    // view.
    target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", RecyclerViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPreviewBgList target = this.target;
    // A repeated unbind throws here, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBg = null;
  }
}
