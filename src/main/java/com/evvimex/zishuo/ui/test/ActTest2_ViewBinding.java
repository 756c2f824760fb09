/*
 * Fills ActTest2's six view fields from a source view; by default the source is the activity
 * window's decor view. Each lookup throws if the id is missing or the view has the wrong type.
 * Unbind clears the fields and can run only once.
 */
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

import butterknife.internal.Utils;

public class ActTest2_ViewBinding implements Unbinder {

    public ActTest2 target;

    @UiThread
    public ActTest2_ViewBinding(ActTest2 target) {
        // The decor view holds the whole window, so every view in the activity's content can be
        // found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActTest2_ViewBinding(ActTest2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the view is
        // missing, and names the expected class when the cast fails.
        target.titlebar = Utils.findRequiredViewAsType(source,
                R.id.title_bar, "field 'titlebar'", TitleBar.class);
        target.flAdd = Utils.findRequiredViewAsType(source,
                R.id.fl_add, "field 'flAdd'", FrameLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source,
                R.id.video_player, "field 'videoPlayer'", VideoPlayer.class);
        target.llTextHint = Utils.findRequiredViewAsType(source,
                R.id.ll_text_hint, "field 'llTextHint'", LinearLayout.class);
        target.tvOffsetTime = Utils.findRequiredViewAsType(source,
                R.id.tv_offset_time, "field 'tvOffsetTime'", TextView.class);
        target.tvCurrTime = Utils.findRequiredViewAsType(source,
                R.id.tv_curr_time, "field 'tvCurrTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActTest2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated unbind fails the null check above
        // rather than running on cleared state.
        this.target = null;

        target.titlebar = null;
        target.flAdd = null;
        target.videoPlayer = null;
        target.llTextHint = null;
        target.tvOffsetTime = null;
        target.tvCurrTime = null;
    }
}
