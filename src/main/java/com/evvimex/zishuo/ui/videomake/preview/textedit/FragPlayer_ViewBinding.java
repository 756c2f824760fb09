/*
 * Connects FragPlayer's seek bar, play button and time label to views found by id in the inflated
 * layout, and fails if any is missing or of another type. It also gives the play button a
 * ToggleClickListener. unbind clears those fields and the click listener and throws if called
 * twice; afterwards FragPlayer's seekBar is null, which its scroll listener checks for.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.checked.CheckImageView;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragPlayer_ViewBinding implements Unbinder {
  public FragPlayer target;

  public View civPlayView;

  @UiThread
  public FragPlayer_ViewBinding(final FragPlayer target, View source) {
    this.target = target;

    View view;
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.civ_play, "field 'civPlay' and method 'toggle'");
    target.civPlay = Utils.findRequiredViewAsType(view, R.id.civ_play, "field 'civPlay'", CheckImageView.class);
    // Kept so unbind can remove the click listener later.
    civPlayView = view;
    view.setOnClickListener(new ToggleClickListener(this, target));
    target.tvTimeline = Utils.findRequiredViewAsType(source, R.id.tv_timeline, "field 'tvTimeline'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPlayer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.civPlay = null;
    target.tvTimeline = null;

    civPlayView.setOnClickListener(null);
    civPlayView = null;
  }
}
