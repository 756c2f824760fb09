/*
 * Binds the share page's title bar, hint, platform list, platform container and share button by
 * id. The button also gets a ShareClickListener, which runs shareMore through the page's action
 * chain. The button view is stored in its own field so unbind can remove the listener after the
 * target's fields are cleared. findRequiredView and castView throw on a missing or mistyped view.
 */
package com.evvimex.zishuo.ui.videomake.publish;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class PagerShare_ViewBinding implements Unbinder {
    public PagerShare target;

    public View shareButtonView;

    @UiThread
    public PagerShare_ViewBinding(PagerShare target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar,
                "field 'titleBar'", AppTitleBar.class);
        target.tvSavedHint = Utils.findRequiredViewAsType(source, R.id.tv_saved_hint,
                "field 'tvSavedHint'", TextView.class);
        target.rvPlatforms = Utils.findRequiredViewAsType(source, R.id.rv_platforms,
                "field 'rvPlatforms'", RecyclerViewWrapper.class);
        target.llPlatforms = Utils.findRequiredViewAsType(source, R.id.ll_platforms,
                "field 'llPlatforms'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'shareMore'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", Button.class);
        // Kept here rather than read back from the target, whose btnShare is nulled before the
        // listener is removed.
        shareButtonView = view;
        // The listener gets both this binding and the page; clicks go through its debounced
        // doClick.
        view.setOnClickListener(new ShareClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        PagerShare target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvSavedHint = null;
        target.rvPlatforms = null;
        target.llPlatforms = null;
        target.btnShare = null;

        // Removes the click listener so the button no longer references the page once unbound.
        shareButtonView.setOnClickListener(null);
        shareButtonView = null;
    }
}
