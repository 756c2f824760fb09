/*
 * Attaches a SelectPhotoVideoAdapter.VH to its row views. The constructor looks up the cover
 * image, the bottom background and the duration text by id and stores them on the holder. unbind
 * clears all three fields again.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class SelectPhotoVideoAdapter$VH_ViewBinding implements Unbinder {
  public SelectPhotoVideoAdapter.VH target;

  @UiThread
  public SelectPhotoVideoAdapter$VH_ViewBinding(SelectPhotoVideoAdapter.VH target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.vBgBottom = Utils.findRequiredView(source, R.id.v_bg_bottom, "field 'vBgBottom'");
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoVideoAdapter.VH target = this.target;
    // unbind works only once. The first call nulls target, so a second call throws instead of
    // silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.vBgBottom = null;
    target.tvDuration = null;
  }
}
