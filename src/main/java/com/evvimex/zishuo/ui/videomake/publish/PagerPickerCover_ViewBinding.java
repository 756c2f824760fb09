/*
 * Binds the clip image view and the surface container of the cover-picker page to its fields, and
 * nulls them on unbind. A missing or mistyped view makes findRequiredViewAsType throw during
 * construction.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.container.SurfaceContainer;
import com.evvimex.zishuo.widget.ClipImageView;

import butterknife.internal.Utils;

public class PagerPickerCover_ViewBinding implements Unbinder {
    public PagerPickerCover target;

    @UiThread
    public PagerPickerCover_ViewBinding(PagerPickerCover target, View source) {
        this.target = target;

        target.vClipImageView = Utils.findRequiredViewAsType(source, R.id.v_clip_image_view,
                "field 'vClipImageView'", ClipImageView.class);
        target.vSurfaceContainer = Utils.findRequiredViewAsType(source, R.id.v_surface_container,
                "field 'vSurfaceContainer'", SurfaceContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerPickerCover target = this.target;
        // The target is nulled on the next line, so calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vClipImageView = null;
        target.vSurfaceContainer = null;
    }
}
