/*
 * Debounced click handler for the privacy-protocol view, built the same way as the other handlers.
 * Each click makes a new runner with a ProtocolPrivacyAction and one gate, then runs the
 * activity's click hooks around it.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;

public class ProtocolPrivacyClick extends DebouncingOnClickListener {
    public final ActLoginBySmsCode activity;
    public ProtocolPrivacyClick(ActLoginBySmsCode_ViewBinding target, ActLoginBySmsCode activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new ProtocolPrivacyAction(this, "protocolPrivacy");
        ActionRunner runner = new ActionRunner(this.activity, view, "", targets, action, true);
        // The runner already holds the targets array, so filling slot 0 afterwards still puts the
        // gate in the runner. The fill has to come after construction because the gate keeps the
        // runner.
        targets[0] = new ProtocolPrivacyCheck(this, "checkLightClick", runner);
        // onPreClick runs before proceed on each click. onPostClick runs only when proceed
        // returns true.
        this.activity.onPreClick(runner);
        if (runner.proceed(true)) {
            this.activity.onPostClick(runner);
        }
    }
}
