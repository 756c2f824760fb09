/*
 * Binds the icon, name and description views of one share-platform row into a VH holder, and
 * clears them again on unbind. The constructor looks up each id as a required view of the matching
 * widget type.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class DialogShareVideo$PlatformAdapter$VH_ViewBinding implements Unbinder {
  public DialogShareVideo.PlatformAdapter.VH target;

  @UiThread
  public DialogShareVideo$PlatformAdapter$VH_ViewBinding(DialogShareVideo.PlatformAdapter.VH target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogShareVideo.PlatformAdapter.VH target = this.target;
    // unbind works once: it nulls target before clearing the views, so a second call finds null
    // and throws instead of touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvDesc = null;
  }
}
