/*
 * Binds the four views of a voice list item into an AdapterPreviewVoice.VH by resource id when
 * constructed, and nulls them again on unbind. Following the Butter Knife Unbinder contract, one
 * instance serves one holder view and unbind may be called only once.
 */
package com.evvimex.zishuo.ui.videomake.preview.voice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class AdapterPreviewVoice$VH_ViewBinding implements Unbinder {
  public AdapterPreviewVoice.VH target;

  @UiThread
  public AdapterPreviewVoice$VH_ViewBinding(AdapterPreviewVoice.VH target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name if its id is missing from source, so
    // the item layout must contain all four ids.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.vBorder = Utils.findRequiredView(source, R.id.v_border, "field 'vBorder'");
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterPreviewVoice.VH target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared first, so the binding drops its reference to the holder even though the
    // holder's fields are nulled afterwards.
    this.target = null;

    target.ivIcon = null;
    target.vBorder = null;
    target.ivTag = null;
    target.tvName = null;
  }
}
