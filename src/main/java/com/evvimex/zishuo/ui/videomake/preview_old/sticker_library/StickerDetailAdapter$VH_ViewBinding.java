/*
 * Binds the four row views of a sticker list holder to its public fields by resource id, and nulls
 * them again on unbind. Butter Knife's findRequiredViewAsType throws when a view is missing from
 * the layout or has another type.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.progress.ProgressView;

import butterknife.internal.Utils;

public class StickerDetailAdapter$VH_ViewBinding implements Unbinder {
    public StickerDetailAdapter.VH target;

    @UiThread
    public StickerDetailAdapter$VH_ViewBinding(StickerDetailAdapter.VH target, View source) {
        this.target = target;

        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background,
                "field 'ivBackground'", ImageView.class);
        target.vProgressView = Utils.findRequiredViewAsType(source, R.id.v_progress_view,
                "field 'vProgressView'", ProgressView.class);
        target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download,
                "field 'ivDownload'", ImageView.class);
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag,
                "field 'ivTag'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StickerDetailAdapter.VH target = this.target;
        // The target is cleared on the next line, so a second unbind throws here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBackground = null;
        target.vProgressView = null;
        target.ivDownload = null;
        target.ivTag = null;
    }
}
