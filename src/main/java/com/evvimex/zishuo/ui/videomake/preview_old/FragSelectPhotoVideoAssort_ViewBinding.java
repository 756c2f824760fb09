/*
 * Binds rvSelectPhotoAssort for FragSelectPhotoVideoAssort from the given root view and nulls it
 * in unbind. The lookup throws when the id is missing or the view is not a RecyclerViewWrapper. A
 * second unbind on the same binding throws, because target is already null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragSelectPhotoVideoAssort_ViewBinding implements Unbinder {
  public FragSelectPhotoVideoAssort target;

  @UiThread
  public FragSelectPhotoVideoAssort_ViewBinding(FragSelectPhotoVideoAssort target, View source) {
    this.target = target;

    target.rvSelectPhotoAssort = Utils.findRequiredViewAsType(source, R.id.rv_select_photo_assort, "field 'rvSelectPhotoAssort'",
        RecyclerViewWrapper.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FragSelectPhotoVideoAssort target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind fail.
    this.target = null;

    target.rvSelectPhotoAssort = null;
  }
}
