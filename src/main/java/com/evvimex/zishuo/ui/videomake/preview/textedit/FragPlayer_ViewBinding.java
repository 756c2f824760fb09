package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.checked.CheckImageView;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Binds the seek bar, play button and time label into FragPlayer, and sends play-button clicks
 * through ToggleClickListener.
 */
public class FragPlayer_ViewBinding implements Unbinder {
  public FragPlayer target;

  public View civPlayView;

  @UiThread
  public FragPlayer_ViewBinding(final FragPlayer target, View source) {
    this.target = target;

    View view;
    target.seekBar = (SeekBar) ViewBinder2.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", "android.widget.SeekBar");
    view = ViewBinder2.findRequiredView(source, R.id.civ_play, "field 'civPlay' and method 'toggle'");
    target.civPlay = ViewBinder2.findRequiredViewAsType(view, R.id.civ_play, "field 'civPlay'", CheckImageView.class);
    // The raw view is kept so unbind can detach its click listener.
    civPlayView = view;
    view.setOnClickListener(new ToggleClickListener(this, target));
    target.tvTimeline = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_timeline, "field 'tvTimeline'", "android.widget.TextView");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPlayer target = this.target;
    // A second unbind throws instead of running again; the first clears all three fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.civPlay = null;
    target.tvTimeline = null;

    civPlayView.setOnClickListener(null);
    civPlayView = null;
  }
}
