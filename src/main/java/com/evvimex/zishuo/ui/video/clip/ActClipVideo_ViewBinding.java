/*
 * Copies eight views, including the ExoPlayerView, into ActClipVideo's fields by looking up each
 * id under a root view and casting it to the field's type. unbind nulls them all again. setupView
 * reads these fields, so binding has to happen before it runs.
 */
package com.evvimex.zishuo.ui.video.clip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.player.ExoPlayerView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActClipVideo_ViewBinding implements Unbinder {
  public ActClipVideo target;

  @UiThread
  public ActClipVideo_ViewBinding(ActClipVideo target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActClipVideo_ViewBinding(ActClipVideo target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,"field 'titleBar'", TitleBar.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root,"field 'clRoot'", ConstraintLayout.class);
    // The field type is ExoPlayerView, so the view under video_player must be assignable to it;
    // otherwise the lookup fails.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player,"field 'videoPlayer'", ExoPlayerView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play,"field 'ivPlay'", ImageView.class);
    target.llTextHint = Utils.findRequiredViewAsType(source, R.id.ll_text_hint,"field 'llTextHint'", LinearLayout.class);
    target.tvOffsetTime = Utils.findRequiredViewAsType(source, R.id.tv_offset_time,"field 'tvOffsetTime'", TextView.class);
    target.tvCurrTime = Utils.findRequiredViewAsType(source, R.id.tv_curr_time,"field 'tvCurrTime'", TextView.class);
    target.flClip = Utils.findRequiredViewAsType(source, R.id.fl_clip,"field 'flClip'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActClipVideo target = this.target;
    // A binding can be cleared once; a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removes the activity's references to every bound view.
    target.titleBar = null;
    target.clRoot = null;
    target.videoPlayer = null;
    target.ivPlay = null;
    target.llTextHint = null;
    target.tvOffsetTime = null;
    target.tvCurrTime = null;
    target.flClip = null;
  }
}
