/*
 * Handles taps on the agree view with debouncing. Each click wraps a new agree action in an
 * ActionRunner with no targets. The dialog's pre-click hook runs first, and the post-click hook
 * runs only when proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.privacy;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class AgreeClickListener extends DebouncingOnClickListener {

    public final PrivacyDialog dialog;

    public AgreeClickListener(
            PrivacyDialog_ViewBinding viewBindings, PrivacyDialog target) {
        this.dialog = target;
    }

    @Override
    public void doClick(View view) {
        ActionTarget[] targets = {};
        AgreeClickAction target = new AgreeClickAction(this, "clickAgree");
        final ActionRunner actor = new ActionRunner(dialog, view, "", targets, target, true);
        dialog.onPreClick(actor);
        if (actor.proceed(true)) {
            dialog.onPostClick(actor);
        }
    }
}
