/*
 * Copies seven views into ActClipAudio's fields by looking up each id under a root view and
 * casting it to the field's type. The root is either the window's decor view or a given view.
 * ButterKnife's findRequiredViewAsType fails with the quoted field name when a view is missing.
 * unbind nulls the same seven fields.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActClipAudio_ViewBinding implements Unbinder {
  public ActClipAudio target;

  @UiThread
  public ActClipAudio_ViewBinding(ActClipAudio target) {
    // The whole window's decor view is used as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActClipAudio_ViewBinding(ActClipAudio target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,"field 'titleBar'", TitleBar.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play,"field 'ivPlay'", ImageView.class);
    target.ivClip = Utils.findRequiredViewAsType(source, R.id.iv_clip,"field 'ivClip'", ImageView.class);
    target.llTextHint = Utils.findRequiredViewAsType(source, R.id.ll_text_hint,"field 'llTextHint'", LinearLayout.class);
    target.tvOffsetTime = Utils.findRequiredViewAsType(source, R.id.tv_offset_time,"field 'tvOffsetTime'", TextView.class);
    target.tvCurrTime = Utils.findRequiredViewAsType(source, R.id.tv_curr_time,"field 'tvCurrTime'", TextView.class);
    target.flClip = Utils.findRequiredViewAsType(source, R.id.fl_clip,"field 'flClip'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActClipAudio target = this.target;
    // Each binding can be cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing makes the check above catch any later call.
    this.target = null;

    target.titleBar = null;
    target.ivPlay = null;
    target.ivClip = null;
    target.llTextHint = null;
    target.tvOffsetTime = null;
    target.tvCurrTime = null;
    target.flClip = null;
  }
}
