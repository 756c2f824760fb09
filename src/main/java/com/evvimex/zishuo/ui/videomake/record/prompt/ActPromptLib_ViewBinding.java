/*
 * Binds the title bar, category tab strip and pager of ActPromptLib by id and sets a
 * UseCustomPromptClickListener on the custom-prompt view. unbind nulls those fields and removes
 * that listener. The one-argument constructor searches the activity window's decor view. The
 * description strings given to findRequiredView name the field or method each view serves.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActPromptLib_ViewBinding implements Unbinder {
    public ActPromptLib target;

    /**
     * Kept so unbind can detach its click listener.
     */
    public View useCustomPromptView;

    @UiThread
    public ActPromptLib_ViewBinding(ActPromptLib target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActPromptLib_ViewBinding(ActPromptLib target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                AppTitleBar.class);
        target.tabCategory = Utils.findRequiredViewAsType(source, R.id.tab_category,
                "field 'tabCategory'", PagerSlidingTabStrip.class);
        target.vpPromptLib = Utils.findRequiredViewAsType(source, R.id.vp_prompt_lib, "field 'vpPromptLib'",
                ViewPager.class);

        // A click here reaches ActPromptLib.useCustomPrompt through the listener's ActionRunner,
        // after the checkLightClick check.
        useCustomPromptView = Utils.findRequiredView(source, R.id.use_custom_prompt, "method 'useCustomPrompt'");
        useCustomPromptView.setOnClickListener(new UseCustomPromptClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        ActPromptLib target = this.target;
        // A second unbind throws, because target is set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.titleBar = null;
        target.tabCategory = null;
        target.vpPromptLib = null;

        useCustomPromptView.setOnClickListener(null);
        useCustomPromptView = null;
    }
}
