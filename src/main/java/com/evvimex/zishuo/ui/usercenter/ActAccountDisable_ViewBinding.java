/*
 * Connects the account-cancellation layout to ActAccountDisable: it looks up three views into the
 * activity's fields and wires two clickable views to CommitListener and ForwardTermsListener.
 * unbind reverses every step and can run only once per binding.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.evvimex.zishuo.R;

public class ActAccountDisable_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    public ActAccountDisable target;

    /**
     * Kept only so unbind can detach its click listener.
     */
    public View termsView;

    public View commitView;

    @UiThread
    public ActAccountDisable_ViewBinding(ActAccountDisable target) {
        // The one-argument form binds against the window's decor view, so the activity's content
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActAccountDisable_ViewBinding(ActAccountDisable target, View source) {
        this.target = target;

        View view;

        // findRequiredViewAsType fails if the id is missing or of the wrong type; the quoted text
        // names the field in that error.
        view = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", android.widget.TextView.class);
        target.tvUsername = (TextView) view;

        view = Utils.findRequiredViewAsType(source, R.id.tv_passdate, "field 'tvPassdate'", android.widget.TextView.class);
        target.tvPassdate = (TextView) view;

        view = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", android.widget.ImageView.class);
        target.ivAvatar = (ImageView) view;

        // Plain views are used for the click targets because only setOnClickListener is needed on
        // them.
        view = Utils.findRequiredView(source, R.id.forward_terms, "method 'forwardTerms'");
        termsView = view;
        // Clicks go through ForwardTermsListener, not straight to forwardTerms, so the
        // ActionRunner pre and post hooks run.
        view.setOnClickListener(new ForwardTermsListener(this, target));

        view = Utils.findRequiredView(source, R.id.commit, "method 'commit'");
        commitView = view;
        view.setOnClickListener(new CommitListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        ActAccountDisable target = this.target;
        // Guards against a double unbind, which would otherwise dereference the nulled views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUsername = null;
        target.tvPassdate = null;
        target.ivAvatar = null;

        // Listeners are cleared before the references are dropped so the views no longer hold the
        // activity through them.
        termsView.setOnClickListener(null);
        termsView = null;
        commitView.setOnClickListener(null);
        commitView = null;
    }
}
