package com.evvimex.zishuo.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.ViewBinder2;

/**
 * Fills and clears the three row views of VH.
 */
public class DialogAudience$AudienceItemAdapter$VH_ViewBinding implements Unbinder {

    public DialogAudience.AudienceItemAdapter.VH target;

    @UiThread
    public DialogAudience$AudienceItemAdapter$VH_ViewBinding(DialogAudience.AudienceItemAdapter.VH target, View source) {
        this.target = target;

        target.ivAvatar = (ImageView) ViewBinder2.findRequiredViewAsType(source, 2131230953, "field 'ivAvatar'", "android.widget.ImageView");
        target.tvName = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231771, "field 'tvName'", "android.widget.TextView");
        target.tvTime = (TextView) ViewBinder2.findRequiredViewAsType(source, 2131231831, "field 'tvTime'", "android.widget.TextView");
    }

    @CallSuper
    @Override
    public void unbind() {
        DialogAudience.AudienceItemAdapter.VH target = this.target;
        // target is cleared before the fields, so a second unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder no longer keeps references to the row views.
        target.ivAvatar = null;
        target.tvName = null;
        target.tvTime = null;
    }
}
