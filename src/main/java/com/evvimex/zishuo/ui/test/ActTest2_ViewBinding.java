package com.evvimex.zishuo.ui.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.bar.TitleBar;
import com.evvimex.zishuo.ui.video.VideoPlayer;

import unnamed.ViewBinder2;

public class ActTest2_ViewBinding implements Unbinder {

    public ActTest2 target;

    @UiThread
    public ActTest2_ViewBinding(ActTest2 target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActTest2_ViewBinding(ActTest2 target, View source) {
        this.target = target;

        target.titlebar = (TitleBar) ViewBinder2.findRequiredViewAsType(source,
                R.id.title_bar, "field 'titlebar'", "com.selnelio.ui.custom.bar.TitleBar");
        target.flAdd = (FrameLayout) ViewBinder2.findRequiredViewAsType(source,
                2131230887, "field 'flAdd'", "android.widget.FrameLayout");
        target.videoPlayer = (VideoPlayer) ViewBinder2.findRequiredViewAsType(source,
                2131231905, "field 'videoPlayer'", "com.evvimex.zishuo.ui.video.VideoPlayer");
        target.llTextHint = (LinearLayout) ViewBinder2.findRequiredViewAsType(source,
                2131231089, "field 'llTextHint'", "android.widget.LinearLayout");
        target.tvOffsetTime = (TextView) ViewBinder2.findRequiredViewAsType(source,
                2131231776, "field 'tvOffsetTime'", "android.widget.TextView");
        target.tvCurrTime = (TextView) ViewBinder2.findRequiredViewAsType(source,
                2131231720, "field 'tvCurrTime'", "android.widget.TextView");
    }

    @Override
    @CallSuper
    public void unbind() {
        ActTest2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.flAdd = null;
        target.videoPlayer = null;
        target.llTextHint = null;
        target.tvOffsetTime = null;
        target.tvCurrTime = null;
    }
}
