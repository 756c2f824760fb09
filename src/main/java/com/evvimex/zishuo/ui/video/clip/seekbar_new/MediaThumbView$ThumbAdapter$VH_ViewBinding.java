/*
 * Connects the thumbnail ImageView of a MediaThumbView adapter holder to its layout. The
 * constructor finds the view by id and assigns it to the holder, and unbind clears both the
 * holder's field and this binding's reference to the holder.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class MediaThumbView$ThumbAdapter$VH_ViewBinding implements Unbinder {
  public MediaThumbView.ThumbAdapter.VH target;

  @UiThread
  public MediaThumbView$ThumbAdapter$VH_ViewBinding(MediaThumbView.ThumbAdapter.VH target,
      View source) {
    this.target = target;

    // Butter Knife throws if the layout has no view with this id or the view is not an ImageView.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.seekbar_item_thumb, "field 'ivThumb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MediaThumbView.ThumbAdapter.VH target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivThumb = null;
  }
}
