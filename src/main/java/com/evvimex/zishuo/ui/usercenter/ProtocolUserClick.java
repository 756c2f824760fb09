/*
 * Debounced click handler for the user-protocol view. Each click creates a new ActionRunner with a
 * ProtocolUserAction and a single gate, and wraps it in the activity's pre- and post-click hooks.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;

public class ProtocolUserClick extends DebouncingOnClickListener {
    public final ActLoginBySmsCode activity;
    public ProtocolUserClick(ActLoginBySmsCode_ViewBinding target, ActLoginBySmsCode activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new ProtocolUserAction(this, "protocolUser");
        ActionRunner runner = new ActionRunner(this.activity, view, "", targets, action, true);
        // Slot 0 is filled after the runner exists because the gate needs the runner; the runner
        // sees the gate because it holds this same array.
        targets[0] = new ProtocolUserCheck(this, "checkLightClick", runner);
        // onPreClick runs here before proceed, and onPostClick only runs when proceed returns
        // true.
        this.activity.onPreClick(runner);
        if (runner.proceed(true)) {
            this.activity.onPostClick(runner);
        }
    }
}
