/*
 * Finds the five views of one assort list row inside the row's item view and stores them on its
 * ViewHolder, then clears them again in unbind. Only fields are bound here, with no listeners, so
 * unbind only nulls fields. Each lookup throws when the row layout lacks the id or holds a view of
 * another type, so the row layout must keep all five ids.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class FragSelectPhotoAssort$SelectPhotoAssortAdapter$ViewHolder_ViewBinding implements Unbinder {
  public FragSelectPhotoAssort.SelectPhotoAssortAdapter.ViewHolder target;

  @UiThread
  public FragSelectPhotoAssort$SelectPhotoAssortAdapter$ViewHolder_ViewBinding(FragSelectPhotoAssort.SelectPhotoAssortAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // vLine needs no cast because the field is a plain View.
    target.vLine = Utils.findRequiredView(source, R.id.vLine, "field 'vLine'");
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.ivImg, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tvSize, "field 'tvSize'", TextView.class);
    target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'",
        ConstraintLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    FragSelectPhotoAssort.SelectPhotoAssortAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.vLine = null;
    target.ivImg = null;
    target.tvName = null;
    target.tvSize = null;
    target.clRoot = null;
  }
}
