package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

/**
 * Binds the five views DialogAudience uses; every one is required in the dialog layout.
 */
public class DialogAudience_ViewBinding implements Unbinder {

    public DialogAudience target;

    @UiThread
    public DialogAudience_ViewBinding(DialogAudience target, View source) {
        this.target = target;

        target.tvPlayCount = Utils.findRequiredViewAsType(source, 2131231783, "field 'tvPlayCount'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, 2131231203, "field 'rvContent'",
                ZsDefaultRecyclerView.class);
        target.llLoad = Utils.findRequiredViewAsType(source, 2131231067, "field 'llLoad'", LinearLayout.class);
        target.ivLoading2 = Utils.findRequiredViewAsType(source, 2131230987, "field 'ivLoading2'", ImageView.class);
        // tvLookTitle comes from the dialog layout, which is why onLayoutAttached detaches it
        // before using it as the list header.
        target.tvLookTitle = Utils.findRequiredViewAsType(source, 2131231764, "field 'tvLookTitle'", TextView.class);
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
