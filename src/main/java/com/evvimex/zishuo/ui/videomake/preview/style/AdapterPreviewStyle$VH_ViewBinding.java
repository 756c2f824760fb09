/*
 * Butter Knife style binding for the style list's row holder. The constructor finds the icon,
 * border and tag views in the row view by resource id and stores them on the holder, and unbind
 * clears them again. Each lookup fails at once if the layout lacks the id, and unbind may be
 * called only once per binding.
 */
package com.evvimex.zishuo.ui.videomake.preview.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;

import butterknife.internal.Utils;

public class AdapterPreviewStyle$VH_ViewBinding implements Unbinder {
    public AdapterPreviewStyle.VH target;

    @UiThread
    public AdapterPreviewStyle$VH_ViewBinding(AdapterPreviewStyle.VH target, View source) {
        this.target = target;

        // The quoted field name is used only in the error raised when the id is missing or the
        // view is not an ImageView.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.vBorder = Utils.findRequiredView(source, R.id.v_border, "field 'vBorder'");
        target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        AdapterPreviewStyle.VH target = this.target;
        // The first unbind nulls target, so a second call lands here and throws instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.vBorder = null;
        target.ivTag = null;
    }
}
