/*
 * Looks up the notice screen's title bar, list and empty-state layout under a root view and
 * assigns them to an ActNotice; unbind later nulls those fields. The one-argument constructor
 * searches the window's decor view, so it must run after the content view is set.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

public class ActNotice_ViewBinding implements Unbinder {

    public ActNotice target;

    @UiThread
    public ActNotice_ViewBinding(ActNotice target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActNotice_ViewBinding(ActNotice target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                AppTitleBar.class);
        target.rvNotices = Utils.findRequiredViewAsType(source, R.id.rv_notices, "field 'rvNotices'",
                ZsDefaultRecyclerView.class);
        target.clEmptyView = Utils.findRequiredViewAsType(source, R.id.cl_empty_view, "field 'clEmptyView'",
                ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActNotice target = this.target;
        // target is cleared first, so a second unbind throws here instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rvNotices = null;
        target.clEmptyView = null;
    }
}
