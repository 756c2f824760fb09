/*
 * Binds the views of an ActSelectPhoto screen (title, photo list, empty-state layout and assort
 * frame) to its fields and wires the title and back clicks, then undoes all of it in unbind. Each
 * lookup throws if its id is absent or the view has the wrong type. The two clickable views are
 * kept in fields so that unbind can detach their listeners. unbind may run only once per binding.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class ActSelectPhoto_ViewBinding implements Unbinder {
  public ActSelectPhoto target;

  public View view2131231834;

  public View view2131230954;

  @UiThread
  public ActSelectPhoto_ViewBinding(ActSelectPhoto target) {
    // Defaulting to the decor view means the ids are searched across the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActSelectPhoto_ViewBinding(final ActSelectPhoto target, View source) {
    this.target = target;

    View view;
    // The title view is both the tvTitle field and the click source for clickAssort.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'clickAssort'");
    target.tvTitle = Utils.findRequiredViewAsType(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view2131231834 = view;
    view.setOnClickListener(new PhotoAssortClickListener(this, target));
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'rvPhoto'",
        RecyclerViewWrapper.class);
    target.llPictureEmpty = Utils.findRequiredViewAsType(source, R.id.ll_picture_empty, "field 'llPictureEmpty'",
        LinearLayout.class);
    target.flAssort = Utils.findRequiredViewAsType(source, R.id.fl_assort, "field 'flAssort'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    view2131230954 = view;
    view.setOnClickListener(new PhotoBackClickListener(this, target));
  }

  @CallSuper
  @Override
  public void unbind() {
    ActSelectPhoto target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call throw at the check above.
    this.target = null;

    target.tvTitle = null;
    target.rvPhoto = null;
    target.llPictureEmpty = null;
    target.flAssort = null;

    // Removing the listeners drops their hold on the activity.
    view2131231834.setOnClickListener(null);
    view2131231834 = null;
    view2131230954.setOnClickListener(null);
    view2131230954 = null;
  }
}
