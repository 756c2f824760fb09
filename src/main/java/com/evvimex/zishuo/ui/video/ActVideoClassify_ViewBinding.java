/*
 * Looks up the three views of ActVideoClassify by id and assigns them to its public fields,
 * searching either a given root view or the activity's decor view. unbind nulls those fields again
 * and may be called only once per binding.
 */
package com.evvimex.zishuo.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import butterknife.internal.Utils;

public class ActVideoClassify_ViewBinding implements Unbinder {

    public ActVideoClassify target;

    @UiThread
    public ActVideoClassify_ViewBinding(ActVideoClassify target) {
        // With no explicit root, the whole window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActVideoClassify_ViewBinding(ActVideoClassify target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if no view has the id or if the view is not of the given
        // class, and the quoted field name goes into that error message.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                AppTitleBar.class);
        target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'",
                ZsDefaultRecyclerView.class);
        target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'",
                LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ActVideoClassify target = this.target;
        // A second unbind call fails here because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.rvContent = null;
        target.llEmpty = null;

    }

}
