/*
 * Binds a FragPromptLib's root layout, prompt list, no-network panel and empty view into its
 * fields from a source view, and gives the refresh view a RefreshClickListener. unbind undoes this
 * and may run only once.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.pingplusplus.android.R;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

public class FragPromptLib_ViewBinding implements Unbinder {
  public FragPromptLib target;

  public View refreshView;

  @UiThread
  public FragPromptLib_ViewBinding(final FragPromptLib target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is missing from source or the view has
    // another type, so a layout change fails here and not later.
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    target.rvPrompt = Utils.findRequiredViewAsType(source, R.id.rv_prompt, "field 'rvPrompt'", ZsDefaultRecyclerView.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'clEmptyView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_refresh, "method 'refresh'");
    // Kept so unbind can detach the listener, which holds the fragment.
    refreshView = view;
    view.setOnClickListener(new RefreshClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPromptLib target = this.target;
    // The target is cleared first, so a second unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clRoot = null;
    target.rvPrompt = null;
    target.llNoNetwork = null;
    target.clEmptyView = null;

    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
