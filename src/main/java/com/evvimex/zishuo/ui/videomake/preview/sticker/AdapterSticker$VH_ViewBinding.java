/*
 * Looks up the five views of one sticker row inside the given source view and stores them on the
 * holder's public fields. Later it clears those fields through unbind.
 */
package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class AdapterSticker$VH_ViewBinding implements Unbinder {
  public AdapterSticker.VH target;

  @UiThread
  public AdapterSticker$VH_ViewBinding(AdapterSticker.VH target, View source) {
    this.target = target;

    // If an id is missing from source, or the view found is not the requested class, this lookup
    // throws an exception that names the field, so the holder is never left half bound.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'",
        ProgressView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSticker.VH target = this.target;
    // Unbind works once only: target is nulled below, so a second call takes this branch and
    // throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.ivIcon = null;
    target.ivBg = null;
    target.ivLock = null;
    target.progressView = null;
    target.ivDownload = null;
  }
}
