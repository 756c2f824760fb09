/*
 * Binds the five views of a background-image list item to their layout ids and releases them
 * again. The constructor looks up each view in the source view and stores it in the holder's
 * fields. unbind clears the stored target before nulling those fields, so calling it a second time
 * throws instead of repeating the work.
 */
package com.evvimex.zishuo.ui.videomake.preview.background;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class AdapterPreviewBg$VH_ViewBinding implements Unbinder {
  public AdapterPreviewBg.VH target;

  @UiThread
  public AdapterPreviewBg$VH_ViewBinding(AdapterPreviewBg.VH target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife throws if the id is missing from the item layout or the
    // view has a different type, so the layout must contain all five ids.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.id_iv_cover_rv_item_bg, "field 'ivBg'", ImageView.class);
    target.ivCheckedStyle = Utils.findRequiredViewAsType(source, R.id.id_iv_checked_rv_item_bg, "field 'ivCheckedStyle'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.v_progress_view, "field 'progressView'", ProgressView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.id_iv_download_item_adapter_bg, "field 'ivDownload'", ImageView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.id_iv_tag_item_rv_preview_bg, "field 'ivTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPreviewBg.VH target = this.target;
    // A null target means unbind already ran once, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivCheckedStyle = null;
    target.progressView = null;
    target.ivDownload = null;
    target.ivTag = null;
  }
}
