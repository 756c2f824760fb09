/*
 * Binds one list-row holder to its item view. The constructor finds the divider line, the image,
 * the name and size texts and the root ConstraintLayout by id, and stores them in the holder's
 * fields. unbind() clears those fields once; calling it again throws IllegalStateException because
 * target is already null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;

import butterknife.internal.Utils;

public class SelectPVAssortAdapter$VH_ViewBinding implements Unbinder {

    public SelectPVAssortAdapter.VH target;

    @UiThread
    public SelectPVAssortAdapter$VH_ViewBinding(SelectPVAssortAdapter.VH target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the quoted field when the id is missing,
        // and the typed lookups also fail when the view is of another class.
        target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectPVAssortAdapter.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vLine = null;
        target.ivImg = null;
        target.tvName = null;
        target.tvSize = null;
        target.clRoot = null;
    }
}
