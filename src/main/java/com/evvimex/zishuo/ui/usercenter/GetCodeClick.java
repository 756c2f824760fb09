/*
 * Debounced click handler for the get-code view. Each click builds a fresh ActionRunner holding a
 * GetCodeAction and a one-element targets array, then passes it to the activity's pre- and
 * post-click hooks.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;
import unnamed.NamedAction;

public class GetCodeClick extends DebouncingOnClickListener {
    public final ActLoginBySmsCode activity;
    public GetCodeClick(ActLoginBySmsCode_ViewBinding target, ActLoginBySmsCode activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        ActionTarget[] targets = new ActionTarget[1];
        NamedAction action = new GetCodeAction(this, "getSmsCode");
        ActionRunner runner = new ActionRunner(this.activity, view, "", targets, action, true);
        // The gate needs the runner reference, so slot 0 is filled only after the runner is built;
        // the runner still sees it because it holds this same array.
        targets[0] = new GetCodeCheck(this, "checkLightClick", runner);
        // onPreClick runs on every click before proceed. onPostClick runs only when proceed
        // returns true.
        this.activity.onPreClick(runner);
        if (runner.proceed(true)) {
            this.activity.onPostClick(runner);
        }
    }
}
