/*
 * Binds the views of an ActSelectPhotoVideo screen to its fields and attaches click handling to
 * the title and back views, then undoes this in unbind. The constructor finds each view inside a
 * source view. It keeps the two clickable views in fields so that unbind can later detach their
 * listeners. unbind works only once per binding, because a second call finds target already null
 * and throws.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActSelectPhotoVideo_ViewBinding implements Unbinder {
  public ActSelectPhotoVideo target;

  public View view2131231834;

  public View view2131230954;

  @UiThread
  public ActSelectPhotoVideo_ViewBinding(ActSelectPhotoVideo target) {
    // The search root is the activity's whole window, so every id below must be present in the
    // activity's current content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSelectPhotoVideo_ViewBinding(final ActSelectPhotoVideo target, View source) {
    this.target = target;

    View view;
    // The title is found once and serves both as the tvTitle field and as the click source for
    // clickAssort. A missing id throws, and this description goes into the message.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'clickAssort'");
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view2131231834 = view;
    view.setOnClickListener(new AssortClickListener(this, target));
    target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'clEmptyView'",
        ConstraintLayout.class);
    target.flAssort = Utils.findRequiredViewAsType(source, R.id.fl_assort, "field 'flAssort'", FrameLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'",
        RecyclerViewWrapper.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230954 = view;
    view.setOnClickListener(new BackClickListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    ActSelectPhotoVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before clearing the fields is what makes a repeated unbind fail the
    // check above.
    this.target = null;

    target.tvTitle = null;
    target.clEmptyView = null;
    target.flAssort = null;
    target.rvContent = null;

    // Detaching the listeners drops their references to the activity.
    view2131231834.setOnClickListener(null);
    view2131231834 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
  }
}
