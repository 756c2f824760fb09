/*
 * Binds the avatar, name and time views of one audience list row onto its view holder by id, and
 * clears them again on unbind. Each of these views must be present in the row view.
 */
package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class DialogAudience$AudienceItemAdapter$VH_ViewBinding implements Unbinder {

    public DialogAudience.AudienceItemAdapter.VH target;

    @UiThread
    public DialogAudience$AudienceItemAdapter$VH_ViewBinding(DialogAudience.AudienceItemAdapter.VH target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogAudience.AudienceItemAdapter.VH target = this.target;
        // The first unbind nulls the target, so a second unbind throws instead of passing
        // unnoticed; the holder fields are cleared afterwards so the row no longer references its
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvName = null;
        target.tvTime = null;
    }
}
