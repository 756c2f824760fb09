package com.evvimex.zishuo.ui.videomake.preview.background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Binds the background item's views into VH. unbind clears them and may run only once.
 */
public class AdapterPreviewBg$VH_ViewBinding implements Unbinder {
  public AdapterPreviewBg.VH target;

  @UiThread
  public AdapterPreviewBg$VH_ViewBinding(AdapterPreviewBg.VH target, View source) {
    this.target = target;

    target.ivBg = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.id_iv_cover_rv_item_bg, "field 'ivBg'", "android.widget.ImageView");
    target.ivCheckedStyle = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.id_iv_checked_rv_item_bg, "field 'ivCheckedStyle'", "android.widget.ImageView");
    target.progressView = (ProgressView) ViewBinder2.findRequiredViewAsType(source, 2131231153, "field 'progressView'", "com.selnelio.ui.custom.progress.ProgressView");
    target.ivDownload = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.id_iv_download_item_adapter_bg, "field 'ivDownload'", "android.widget.ImageView");
    target.ivTag = (ImageView) ViewBinder2.findRequiredViewAsType(source, R.id.id_iv_tag_item_rv_preview_bg, "field 'ivTag'", "android.widget.ImageView");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPreviewBg.VH target = this.target;
    // target is nulled first so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivCheckedStyle = null;
    target.progressView = null;
    target.ivDownload = null;
    target.ivTag = null;
  }
}
