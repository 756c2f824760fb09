/*
 * Binds a prompt row holder's title, description and use-count text views, and gives the use view
 * a UseClickListener that leads to the holder's use method. unbind clears them again.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class PromptLibAdapter$VH_ViewBinding implements Unbinder {
  public PromptLibAdapter.VH target;

  public View useView;

  @UiThread
  public PromptLibAdapter$VH_ViewBinding(final PromptLibAdapter.VH target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_prompt_lib_adapter, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvUseCount = Utils.findRequiredViewAsType(source, R.id.tv_use_count, "field 'tvUseCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.use, "method 'use'");
    useView = view;
    // The listener holds the holder, so unbind must clear it through the stored useView.
    view.setOnClickListener(new UseClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    PromptLibAdapter.VH target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDesc = null;
    target.tvUseCount = null;

    useView.setOnClickListener(null);
    useView = null;
  }
}
