package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Wraps the close click in a runner with a single check.
 */
public class ActVipCenter_ViewBinding$CloseClickListener extends DebouncingOnClickListener {
    public final ActVipCenter center;

    public ActVipCenter_ViewBinding$CloseClickListener(final ActVipCenter_ViewBinding outer,final ActVipCenter target) {
        center = target;
    }

    @Override
    public void doClick(View p) {
        // The slot is sized before the runner exists so the runner can be built around it.
        ActionTarget[] checks = new ActionTarget[1];
        ActVipCenter_ViewBinding$CloseClickListener$CloseAction action = new ActVipCenter_ViewBinding$CloseClickListener$CloseAction(this, "close");
        final ActionRunner checker = new ActionRunner(center, p, "", checks, action, true);
        // the check needs the runner, so it is filled in after the runner exists
        checks[0] = new ActVipCenter_ViewBinding$CloseClickListener$CloseLightCheck(this, "checkLightClick", checker);
        // onPreClick runs on every click, but onPostClick runs only when proceed returns true.
        center.onPreClick(checker);
        if (checker.proceed(true)) {
            center.onPostClick(checker);
        }
    }
}
