package com.evvimex.zishuo.ui.videomake.preview.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import unnamed.ViewBinder2;

/**
 * Finds the fragment's views in the root view and wires the three tab titles to click listeners.
 * unbind undoes both.
 */
public class FragPreviewStyle_ViewBinding implements Unbinder {
  public FragPreviewStyle target;

  public View view2131231802;

  public View view2131231750;

  public View view2131231842;

  @UiThread
  public FragPreviewStyle_ViewBinding(final FragPreviewStyle target, View source) {
    this.target = target;

    View view;
    // Each title is stored in the fragment and also kept here, so unbind can detach its listener.
    view = ViewBinder2.findRequiredView(source, R.id.tv_rotate_style, "field 'tvRotateStyle' and method 'showStyleTab'");
    target.tvRotateStyle = ViewBinder2.findRequiredViewAsType(view, R.id.tv_rotate_style, "field 'tvRotateStyle'", TextView.class);
    view2131231802 = view;
    view.setOnClickListener(new RotateStyleClick(this, target));
    view = ViewBinder2.findRequiredView(source, R.id.tv_horizontal_style, "field 'tvHorizontalStyle' and method 'showStyleTab'");
    target.tvHorizontalStyle = ViewBinder2.findRequiredViewAsType(view, R.id.tv_horizontal_style, "field 'tvHorizontalStyle'", TextView.class);
    view2131231750 = view;
    view.setOnClickListener(new HorizontalStyleClick(this, target));
    view = ViewBinder2.findRequiredView(source, R.id.tv_vertical_style, "field 'tvVerticalStyle' and method 'showStyleTab'");
    target.tvVerticalStyle = ViewBinder2.findRequiredViewAsType(view, R.id.tv_vertical_style, "field 'tvVerticalStyle'", TextView.class);
    view2131231842 = view;
    view.setOnClickListener(new VerticalStyleClick(this, target));
    target.vUnderline = ViewBinder2.findRequiredView(source, R.id.v_underline, "field 'vUnderline'");
    // The lists are looked up by class name and cast to RecyclerViewWrapper.
    target.rvRotateStyle = (RecyclerViewWrapper) ViewBinder2.findRequiredViewAsType(source, R.id.rv_rotate_style, "field 'rvRotateStyle'", "com.selnelio.ui.custom.recycler.RecyclerViewWrapper");
    target.rvHorizontalStyle = (RecyclerViewWrapper) ViewBinder2.findRequiredViewAsType(source, R.id.rv_horizontal_style, "field 'rvHorizontalStyle'", "com.selnelio.ui.custom.recycler.RecyclerViewWrapper");
    target.rvVerticalStyle = (RecyclerViewWrapper) ViewBinder2.findRequiredViewAsType(source, R.id.rv_vertical_style, "field 'rvVerticalStyle'", "com.selnelio.ui.custom.recycler.RecyclerViewWrapper");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragPreviewStyle target = this.target;
    // unbind may run only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared so the fragment no longer holds these views after unbind.
    target.tvRotateStyle = null;
    target.tvHorizontalStyle = null;
    target.tvVerticalStyle = null;
    target.vUnderline = null;
    target.rvRotateStyle = null;
    target.rvHorizontalStyle = null;
    target.rvVerticalStyle = null;

    // The listeners are detached so the views drop the click objects that hold the fragment.
    view2131231802.setOnClickListener(null);
    view2131231802 = null;
    view2131231750.setOnClickListener(null);
    view2131231750 = null;
    view2131231842.setOnClickListener(null);
    view2131231842 = null;
  }
}
