/*
 * Connects a font row holder to its child views. The constructor looks up five views under the row
 * root by id and stores each in the matching holder field, failing if one is missing or of another
 * type; unbind later sets those fields back to null. Binding must come before unbinding, and only
 * one unbind is allowed per binding.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.progress.ProgressView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FontAdapter$VH_ViewBinding implements Unbinder {
  public FontAdapter.VH target;

  @UiThread
  public FontAdapter$VH_ViewBinding(FontAdapter.VH target, View source) {
    this.target = target;

    target.ivPreviewFont = Utils.findRequiredViewAsType(source, R.id.ivPreviewFont, "field 'ivPreviewFont'", ImageView.class);
    target.tvFontName = Utils.findRequiredViewAsType(source, R.id.tvFontName, "field 'tvFontName'", TextView.class);
    target.flDownload = Utils.findRequiredViewAsType(source, R.id.flDownload, "field 'flDownload'", FrameLayout.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.ivDownload, "field 'ivDownload'", ImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressView, "field 'progressView'", ProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FontAdapter.VH target = this.target;
    // Dropping the target before clearing the fields is what makes a second unbind fail here
    // rather than silently repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPreviewFont = null;
    target.tvFontName = null;
    target.flDownload = null;
    target.ivDownload = null;
    target.progressView = null;
  }
}
