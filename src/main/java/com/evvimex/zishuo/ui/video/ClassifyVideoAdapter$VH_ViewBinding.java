/*
 * Binds the iv_cover ImageView of a ClassifyVideoAdapter.VH row from its item view, and clears it
 * in unbind(), which throws IllegalStateException when called a second time.
 */
package com.evvimex.zishuo.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;

import butterknife.internal.Utils;

public class ClassifyVideoAdapter$VH_ViewBinding implements Unbinder {
  public ClassifyVideoAdapter.VH target;

  @UiThread
  public ClassifyVideoAdapter$VH_ViewBinding(ClassifyVideoAdapter.VH target,
      View source) {
    this.target = target;

    // Throws IllegalStateException if the row layout has no iv_cover or that view is not an
    // ImageView.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover,
        "field 'ivCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassifyVideoAdapter.VH target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivCover = null;
  }
}
