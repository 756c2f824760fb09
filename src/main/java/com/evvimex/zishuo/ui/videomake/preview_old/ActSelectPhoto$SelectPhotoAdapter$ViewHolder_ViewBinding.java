/*
 * Binds and unbinds the photo view of one grid row holder: the constructor finds the required
 * ImageView in the row view and stores it on the holder, and unbind clears both references.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import com.evvimex.zishuo.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class ActSelectPhoto$SelectPhotoAdapter$ViewHolder_ViewBinding implements Unbinder {

    public ActSelectPhoto.SelectPhotoAdapter.ViewHolder holder;

    @UiThread
    public ActSelectPhoto$SelectPhotoAdapter$ViewHolder_ViewBinding(ActSelectPhoto.SelectPhotoAdapter.ViewHolder holder, View source) {
        this.holder = holder;
        holder.ivPhoto = Utils.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind finds the holder already cleared and throws rather than passing
        // silently.
        ActSelectPhoto.SelectPhotoAdapter.ViewHolder cache = this.holder;
        if (null == cache)
            throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;
        cache.ivPhoto = null;
    }
}
