/*
 * ButterKnife binding for FragMusicList: it fills the four layout fields from required views and
 * sends tv_refresh clicks through a RefreshClickListener. unbind clears those fields and the click
 * listener.
 */
package com.evvimex.zishuo.ui.music.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

public class FragMusicList_ViewBinding implements Unbinder {
  public FragMusicList target;

  public View refreshView;

  @UiThread
  public FragMusicList_ViewBinding(final FragMusicList target, View source) {
    this.target = target;

    // Required lookups throw when a view is missing from the layout.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'",
        ConstraintLayout.class);
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'",
        ZsDefaultRecyclerView.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'",
        LinearLayout.class);
    target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'clEmptyView'",
        ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refresh'");
    // Kept so that unbind can remove the click listener.
    refreshView = view;
    view.setOnClickListener(new FragMusicList_ViewBinding$RefreshClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragMusicList target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.rvMusic = null;
    target.llNoNetwork = null;
    target.clEmptyView = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
