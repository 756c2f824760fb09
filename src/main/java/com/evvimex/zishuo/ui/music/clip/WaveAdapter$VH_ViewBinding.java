/*
 * ButterKnife binding that fills VH.wivTest with the required wiv_test view from the item layout,
 * and clears it again on unbind.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class WaveAdapter$VH_ViewBinding implements Unbinder {
  public WaveAdapter.VH target;

  @UiThread
  public WaveAdapter$VH_ViewBinding(WaveAdapter.VH target, View source) {
    this.target = target;

    target.wivTest = Utils.findRequiredViewAsType(source, R.id.wiv_test, "field 'wivTest'",
        WaveItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaveAdapter.VH target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wivTest = null;
  }
}
