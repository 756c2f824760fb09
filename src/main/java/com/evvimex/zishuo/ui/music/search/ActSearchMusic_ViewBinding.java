/*
 * Binds ActSearchMusic's view fields by id from a source view and attaches click listeners to the
 * clear, cancel and refresh views, keeping those three views so the listeners can be detached
 * later. Each lookup is a required one, so a missing id or a wrong type fails inside the
 * constructor. unbind works only once: it nulls the screen's fields, detaches the listeners and
 * drops every reference it held.
 */
package com.evvimex.zishuo.ui.music.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.DragRefreshRecyclerView;
import com.pingplusplus.android.R;

import butterknife.internal.Utils;

public class ActSearchMusic_ViewBinding implements Unbinder {
  public ActSearchMusic target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners.
   */
  public View clearInputView;

  public View cancelView;

  public View refreshView;

  @UiThread
  public ActSearchMusic_ViewBinding(ActSearchMusic target) {
    // Uses the window's decor view as the source, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSearchMusic_ViewBinding(final ActSearchMusic target, View source) {
    this.target = target;

    View view;
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'",
        ConstraintLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'",
        EditText.class);
    // One lookup serves both the field and the listener, and the message names both so a failure
    // points at each use.
    view = Utils.findRequiredView(source, R.id.iv_clear_edit, "field 'ivClearEdit' and method 'clearSearchInput'");
    target.ivClearEdit = Utils.castView(view, R.id.iv_clear_edit, "field 'ivClearEdit'", ImageView.class);
    clearInputView = view;
    view.setOnClickListener(new ActSearchMusic_ViewBinding$ClearInputClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.tv_cancel_search, "field 'tvCancelSearch' and method 'finishAct'");
    target.tvCancelSearch = Utils.castView(view, R.id.tv_cancel_search, "field 'tvCancelSearch'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new ActSearchMusic_ViewBinding$FinishClickListener(this, target));
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rv_music, "field 'rvMusic'",
        DragRefreshRecyclerView.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network,
        "field 'llNoNetwork'", LinearLayout.class);
    target.llNoMusic = Utils.findRequiredViewAsType(source, R.id.ll_no_music,
        "field 'llNoMusic'", LinearLayout.class);
    // This view has no field on the screen, only a click listener.
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refresh'");
    refreshView = view;
    view.setOnClickListener(new ActSearchMusic_ViewBinding$RefreshClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActSearchMusic target = this.target;
    // Clearing target first marks the binding as used, so a second unbind throws here instead of
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.etSearch = null;
    target.ivClearEdit = null;
    target.tvCancelSearch = null;
    target.rvMusic = null;
    target.llNoNetwork = null;
    target.llNoMusic = null;

    // Detaching the listeners keeps the views from holding listeners that point back to the
    // screen.
    clearInputView.setOnClickListener(null);
    clearInputView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
