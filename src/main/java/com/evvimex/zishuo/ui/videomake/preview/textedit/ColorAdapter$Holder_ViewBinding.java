/*
 * Binds the view with id view_bg in a color holder's root to its vCheckedBg field, and unbind
 * releases it. Unbind clears both that field and the stored target, so it can succeed only once.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import com.evvimex.zishuo.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * {@link ColorAdapter.Holder} 的视图绑定
 */

public class ColorAdapter$Holder_ViewBinding implements Unbinder {
    public ColorAdapter.Holder target;

    @UiThread
    public ColorAdapter$Holder_ViewBinding(ColorAdapter.Holder target, View source) {
        this.target = target;
        target.vCheckedBg = Utils.findRequiredView(source, R.id.view_bg, "field 'vCheckedBg'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ColorAdapter.Holder target = this.target;
        // A second unbind call fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vCheckedBg = null;
    }
}
