/*
 * Binds the icon, name and description views of a share-platform row to its holder fields, and
 * clears them on unbind. findRequiredViewAsType throws if the row layout lacks any of these ids or
 * gives one a different type.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class PagerShare$Adapter$Holder_ViewBinding implements Unbinder {
    public PagerShare.Adapter.Holder target;

    @UiThread
    public PagerShare$Adapter$Holder_ViewBinding(PagerShare.Adapter.Holder target, View source) {
        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon,
                "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name,
                "field 'tvName'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc,
                "field 'tvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerShare.Adapter.Holder target = this.target;
        // Guards against a second unbind, because the target has been cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.tvDesc = null;
    }
}
