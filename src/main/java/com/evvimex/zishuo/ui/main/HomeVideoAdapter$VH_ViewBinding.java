/*
 * Binds the views of one HomeVideoAdapter.VH holder. The constructor looks up the root, cover,
 * background and the two count views by id and stores them in the holder's fields. unbind nulls
 * those fields and the target. Only one unbind per binding works, because a second call throws.
 */
package com.evvimex.zishuo.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class HomeVideoAdapter$VH_ViewBinding implements Unbinder {
  public HomeVideoAdapter.VH target;

  @UiThread
  public HomeVideoAdapter$VH_ViewBinding(HomeVideoAdapter.VH target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when an id is absent or has the wrong view class, naming the
    // field in the error.
    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.vBg = Utils.findRequiredViewAsType(source, R.id.v_bg, "field 'vBg'", ImageView.class);
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeVideoAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.rlRoot = null;
    target.ivCover = null;
    target.vBg = null;
    target.tvPlayCount = null;
    target.tvLike = null;
  }
}
