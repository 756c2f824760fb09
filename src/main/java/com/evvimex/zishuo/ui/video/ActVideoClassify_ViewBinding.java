package com.evvimex.zishuo.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.evvimex.zishuo.widget.AppTitleBar;
import com.evvimex.zishuo.widget.ZsDefaultRecyclerView;

import unnamed.ViewBinder2;

public class ActVideoClassify_ViewBinding implements Unbinder {

    public ActVideoClassify target;

    @UiThread
    public ActVideoClassify_ViewBinding(ActVideoClassify target) {
        // Binds against the window's decor view, so the three ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActVideoClassify_ViewBinding(ActVideoClassify target, View source) {
        this.target = target;

        target.titleBar = (AppTitleBar) ViewBinder2.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                "com.evvimex.zishuo.widget.AppTitleBar");
        target.rvContent = (ZsDefaultRecyclerView) ViewBinder2.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'",
                "com.evvimex.zishuo.widget.ZsDefaultRecyclerView");
        target.llEmpty = (LinearLayout) ViewBinder2.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'",
                "android.widget.LinearLayout");

    }

    @Override
    @CallSuper
    public void unbind() {
        ActVideoClassify target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's view fields are null and must not be used.
        target.titleBar = null;
        target.rvContent = null;
        target.llEmpty = null;

    }

}
