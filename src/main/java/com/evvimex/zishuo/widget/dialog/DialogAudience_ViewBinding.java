/*
 * Assigns the audience dialog's views to its fields by id, failing if any required view is missing
 * from the layout, and nulls them again in unbind. No click handlers are bound here; the dialog
 * wires list loading itself in onLayoutAttached, after these fields are filled.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

public class DialogAudience_ViewBinding implements Unbinder {

    public DialogAudience target;

    @UiThread
    public DialogAudience_ViewBinding(DialogAudience target, View source) {
        this.target = target;

        target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'",
                ZsDefaultRecyclerView.class);
        target.llLoad = Utils.findRequiredViewAsType(source, R.id.ll_load, "field 'llLoad'", LinearLayout.class);
        target.ivLoading2 = Utils.findRequiredViewAsType(source, R.id.iv_loading2, "field 'ivLoading2'", ImageView.class);
        // tvLookTitle is found here while it is still part of the dialog layout; DialogAudience
        // later moves it into the list header.
        target.tvLookTitle = Utils.findRequiredViewAsType(source, R.id.tv_look_title, "field 'tvLookTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogAudience target = this.target;
        // Unbinding twice throws, since the first call drops the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPlayCount = null;
        target.rvContent = null;
        target.llLoad = null;
        target.ivLoading2 = null;
        target.tvLookTitle = null;
    }
}
