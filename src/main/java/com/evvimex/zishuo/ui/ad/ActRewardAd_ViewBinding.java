/*
 * Binds ActRewardAd's llRoot field to the ll_root view, found under a given view or the activity's
 * decor view, and clears it on unbind. A second unbind throws IllegalStateException because target
 * is already null.
 */
package com.evvimex.zishuo.ui.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActRewardAd_ViewBinding implements Unbinder {
  public ActRewardAd target;

  @UiThread
  public ActRewardAd_ViewBinding(ActRewardAd target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActRewardAd_ViewBinding(ActRewardAd target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActRewardAd target = this.target;
    // Nulling target first makes a repeated unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
  }
}
