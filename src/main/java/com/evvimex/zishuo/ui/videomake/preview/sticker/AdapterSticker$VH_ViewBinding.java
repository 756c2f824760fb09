package com.evvimex.zishuo.ui.videomake.preview.sticker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Binds VH fields to views in the item layout by id. Every lookup is required.
 */
public class AdapterSticker$VH_ViewBinding implements Unbinder {
  public AdapterSticker.VH target;

  @UiThread
  public AdapterSticker$VH_ViewBinding(AdapterSticker.VH target, View source) {
    this.target = target;

    target.ivIcon = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", "android.widget.ImageView");
    target.ivBg = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", "android.widget.ImageView");
    target.ivLock = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", "android.widget.ImageView");
    target.progressView = (ProgressView) ViewBinder2.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'",
        "com.selnelio.ui.custom.progress.ProgressView");
    target.ivDownload = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", "android.widget.ImageView");
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works only once. A second call throws because target is already null.
    AdapterSticker.VH target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, which marks these bindings as released.
    this.target = null;

    target.ivIcon = null;
    target.ivBg = null;
    target.ivLock = null;
    target.progressView = null;
    target.ivDownload = null;
  }
}
