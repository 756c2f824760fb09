/*
 * Connects FragPreviewMusic to its inflated layout. The constructor looks up six required views by
 * id, stores them in the fragment's fields and attaches the delete and add-or-change click
 * listeners. unbind reverses this, clearing those fields and detaching both listeners; a binding
 * can be cleared only once.
 */
package com.evvimex.zishuo.ui.videomake.preview.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class FragPreviewMusic_ViewBinding implements Unbinder {
  public FragPreviewMusic target;

  /**
   * The clear and change views are kept so unbind can remove their listeners.
   */
  public View clearBgmView;

  public View changeBgmView;

  @UiThread
  public FragPreviewMusic_ViewBinding(final FragPreviewMusic target, View source) {
    this.target = target;

    target.clRoot = Utils.findRequiredViewAsType(source,
        R.id.cl_root,
        "field 'clRoot'",
        ConstraintLayout.class);
    target.seekBarOrigin = Utils.findRequiredViewAsType(source,
        R.id.seek_bar_origin,
        "field 'seekBarOrigin'",
        SeekBar.class);
    target.seekBarBgm = Utils.findRequiredViewAsType(source,
        R.id.seek_bar_bgm,
        "field 'seekBarBgm'",
        SeekBar.class);
    target.tvBgmName = Utils.findRequiredViewAsType(source,
        R.id.tv_bgm_name,
        "field 'tvBgmName'",
        TextView.class);
    // Found as a plain View so it serves both as the ivClearBgm field and as the click source; the
    // description names both for the error raised when the id is missing.
    View clearBgm = Utils.findRequiredView(source,
        R.id.iv_clear_bgm,
        "field 'ivClearBgm' and method 'deleteBgm'");
    target.ivClearBgm = Utils.castView(clearBgm,
        R.id.iv_clear_bgm,
        "field 'ivClearBgm'",
        ImageView.class);
    clearBgmView = clearBgm;

    clearBgmView.setOnClickListener(new DeleteBgmClickListener(this, target));
    View changeBgm = Utils.findRequiredView(source,
        R.id.tv_change_bgm,
        "field 'tvChangeBgm' and method 'addOrChangeBgm'");
    target.tvChangeBgm = Utils.castView(changeBgm,
        R.id.tv_change_bgm,
        "field 'tvChangeBgm'",
        TextView.class);
    changeBgmView = changeBgm;

    changeBgmView.setOnClickListener(new AddOrChangeBgmClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPreviewMusic target = this.target;
    // A null target means unbind already ran, so a second call fails here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.seekBarOrigin = null;
    target.seekBarBgm = null;
    target.tvBgmName = null;
    target.ivClearBgm = null;
    target.tvChangeBgm = null;

    // Removing the listeners drops the fragment references they hold through these views.
    clearBgmView.setOnClickListener(null);
    clearBgmView = null;

    changeBgmView.setOnClickListener(null);
    changeBgmView = null;
  }
}
