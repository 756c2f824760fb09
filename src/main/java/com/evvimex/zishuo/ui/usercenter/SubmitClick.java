/*
 * Debounced click handler for the submit view. Unlike the other handlers, its runner gets two
 * gates, the light-click check and an input check, together with a SubmitAction that calls
 * loginBySmsCode.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;

public class SubmitClick extends DebouncingOnClickListener {
    public final ActLoginBySmsCode activity;
    public SubmitClick(ActLoginBySmsCode_ViewBinding target, ActLoginBySmsCode activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[2];
        NamedAction action = new SubmitAction(this, "loginBySmsCode");
        ActionRunner runner = new ActionRunner(this.activity, view, "", targets, action, true);
        // Both slots are filled after construction because each gate keeps the runner. Slot 0
        // holds the light-click check and slot 1 the input check.
        targets[0] = new SubmitLightCheck(this, "checkLightClick", runner);
        targets[1] = new SubmitInputCheck(this, "checkInput", runner);
        // Called on every click before the gates, and onPostClick follows only when proceed returns
        // true.
        this.activity.onPreClick(runner);
        if (runner.proceed(true)) {
            this.activity.onPostClick(runner);
        }
    }
}
