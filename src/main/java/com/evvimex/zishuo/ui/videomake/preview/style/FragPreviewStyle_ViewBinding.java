/*
 * Assigns FragPreviewStyle's view fields from a root view and gives each of the three title tabs
 * its own click class that leads to showStyleTab. It implements Butterknife's Unbinder, and the
 * clicked views are also kept in fields so unbind can remove those listeners.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragPreviewStyle_ViewBinding implements Unbinder {
  public FragPreviewStyle target;

  public View view2131231802;

  public View view2131231750;

  public View view2131231842;

  @UiThread
  public FragPreviewStyle_ViewBinding(final FragPreviewStyle target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from the layout. The same view is then cast to
    // TextView, stored on the target, and given its click listener.
    view = Utils.findRequiredView(source, R.id.tv_rotate_style, "field 'tvRotateStyle' and method 'showStyleTab'");
    target.tvRotateStyle = Utils.findRequiredViewAsType(view, R.id.tv_rotate_style, "field 'tvRotateStyle'", TextView.class);
    view2131231802 = view;
    view.setOnClickListener(new RotateStyleClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_horizontal_style, "field 'tvHorizontalStyle' and method 'showStyleTab'");
    target.tvHorizontalStyle = Utils.findRequiredViewAsType(view, R.id.tv_horizontal_style, "field 'tvHorizontalStyle'", TextView.class);
    view2131231750 = view;
    view.setOnClickListener(new HorizontalStyleClick(this, target));
    view = Utils.findRequiredView(source, R.id.tv_vertical_style, "field 'tvVerticalStyle' and method 'showStyleTab'");
    target.tvVerticalStyle = Utils.findRequiredViewAsType(view, R.id.tv_vertical_style, "field 'tvVerticalStyle'", TextView.class);
    view2131231842 = view;
    view.setOnClickListener(new VerticalStyleClick(this, target));
    // The underline and the three lists get no listeners, so only their target fields are
    // assigned.
    target.vUnderline = Utils.findRequiredView(source, R.id.v_underline, "field 'vUnderline'");
    target.rvRotateStyle = Utils.findRequiredViewAsType(source, R.id.rv_rotate_style, "field 'rvRotateStyle'", RecyclerViewWrapper.class);
    target.rvHorizontalStyle = Utils.findRequiredViewAsType(source, R.id.rv_horizontal_style, "field 'rvHorizontalStyle'", RecyclerViewWrapper.class);
    target.rvVerticalStyle = Utils.findRequiredViewAsType(source, R.id.rv_vertical_style, "field 'rvVerticalStyle'", RecyclerViewWrapper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPreviewStyle target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRotateStyle = null;
    target.tvHorizontalStyle = null;
    target.tvVerticalStyle = null;
    target.vUnderline = null;
    target.rvRotateStyle = null;
    target.rvHorizontalStyle = null;
    target.rvVerticalStyle = null;

    // Listeners are removed before the stored views are dropped, so the title views no longer
    // refer to the click classes that hold the fragment.
    view2131231802.setOnClickListener(null);
    view2131231802 = null;
    view2131231750.setOnClickListener(null);
    view2131231750 = null;
    view2131231842.setOnClickListener(null);
    view2131231842 = null;
  }
}
