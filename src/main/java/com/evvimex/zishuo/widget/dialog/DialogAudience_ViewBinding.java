package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import unnamed.ViewBinder2;

/**
 * Binds the five views DialogAudience uses; every one is required in the dialog layout.
 */
public class DialogAudience_ViewBinding implements Unbinder {

    public DialogAudience target;

    @UiThread
    public DialogAudience_ViewBinding(DialogAudience target, View source) {
        this.target = target;

        target.tvPlayCount = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231783, "field 'tvPlayCount'", "android.widget.TextView");
        target.rvContent = (ZsDefaultRecyclerView) ViewBinder2.findRequiredViewAsType(source, 2131231203, "field 'rvContent'",
                "com.evvimex.zishuo.widget.ZsDefaultRecyclerView");
        target.llLoad = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, 2131231067, "field 'llLoad'", "android.widget.LinearLayout");
        target.ivLoading2 = (ImageView) ViewBinder2.findRequiredViewAsType(source, 2131230987, "field 'ivLoading2'", "android.widget.ImageView");
        // tvLookTitle comes from the dialog layout, which is why onLayoutAttached detaches it
        // before using it as the list header.
        target.tvLookTitle = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231764, "field 'tvLookTitle'", "android.widget.TextView");
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogAudience target = this.target;
        // target is cleared first, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPlayCount = null;
        target.rvContent = null;
        target.llLoad = null;
        target.ivLoading2 = null;
        target.tvLookTitle = null;
    }
}
