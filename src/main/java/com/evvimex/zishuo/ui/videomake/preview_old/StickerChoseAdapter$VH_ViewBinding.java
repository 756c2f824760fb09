/*
 * Attaches a StickerChoseAdapter.VH to its row views. The constructor looks up the background
 * image, the progress view, the download icon and the tag icon by id and stores them on the
 * holder. unbind clears each of them. StickerChoseAdapter.VH uses vProgressView in its own
 * constructor, so that field must be filled by the time it runs.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class StickerChoseAdapter$VH_ViewBinding implements Unbinder {
  public StickerChoseAdapter.VH target;

  @UiThread
  public StickerChoseAdapter$VH_ViewBinding(StickerChoseAdapter.VH target, View source) {
    this.target = target;

    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.vProgressView = Utils.findRequiredViewAsType(source, R.id.v_progress, "field 'vProgressView'", ProgressView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickerChoseAdapter.VH target = this.target;
    // target is nulled on the first unbind, so any later call throws rather than clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.vProgressView = null;
    target.ivDownload = null;
    target.ivTag = null;
  }
}
