/*
 * Binds the title text and prompt list of ActPromptPreview by id and sets a UsePromptClickListener
 * on the use view, so a click reaches ActPromptPreview.use after the light-click check. unbind
 * nulls the bound fields and detaches that listener. The one-argument constructor searches the
 * activity window's decor view.
 */
package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

import butterknife.internal.Utils;

public class ActPromptPreview_ViewBinding implements Unbinder {
    public ActPromptPreview target;

    /**
     * Held only so unbind can clear its click listener.
     */
    public View useView;

    @UiThread
    public ActPromptPreview_ViewBinding(ActPromptPreview target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActPromptPreview_ViewBinding(ActPromptPreview target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_act_prompt_preview, "field 'tvTitle'",
                TextView.class);
        target.rvPrompt = Utils.findRequiredViewAsType(source, R.id.rv_prompt,
                "field 'rvPrompt'", RecyclerViewWrapper.class);

        useView = Utils.findRequiredView(source, R.id.use, "method 'use'");
        useView.setOnClickListener(new UsePromptClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        ActPromptPreview target = this.target;
        // A second unbind throws, since target is set to null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvTitle = null;
        target.rvPrompt = null;

        useView.setOnClickListener(null);
        useView = null;
    }
}
