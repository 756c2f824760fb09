package com.evvimex.zishuo.ui.videomake.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewBinder2;

/**
 * Binds the icon, name and description views of one share platform row, and clears them on unbind.
 */
public class PagerShare$Adapter$Holder_ViewBinding implements Unbinder {
    public PagerShare.Adapter.Holder target;

    @UiThread
    public PagerShare$Adapter$Holder_ViewBinding(PagerShare.Adapter.Holder target, View source) {
        this.target = target;

        target.ivIcon = (ImageView) ViewBinder2.findRequiredViewAsType(source, 2131230981,
                "field 'ivIcon'", "android.widget.ImageView");
        target.tvName = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231771,
                "field 'tvName'", "android.widget.TextView");
        target.tvDesc = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231725,
                "field 'tvDesc'", "android.widget.TextView");
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerShare.Adapter.Holder target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the row views from the holder.
        target.ivIcon = null;
        target.tvName = null;
        target.tvDesc = null;
    }
}
