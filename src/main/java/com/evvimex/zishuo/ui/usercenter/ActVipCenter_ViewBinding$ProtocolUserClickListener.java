/*
 * Handles taps on the user-protocol text. Each debounced click builds a one-slot check array, a
 * protocolUser action and an ActionRunner over the activity and the tapped view, then fills the
 * slot with a checkLightClick check. onPreClick always runs; onPostClick runs only if
 * proceed(true) returns true.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class ActVipCenter_ViewBinding$ProtocolUserClickListener extends DebouncingOnClickListener {
    public final ActVipCenter center;

    /**
     * The binding argument is ignored; the listener needs only the activity.
     */
    public ActVipCenter_ViewBinding$ProtocolUserClickListener(final ActVipCenter_ViewBinding outer,final ActVipCenter target) {
        center = target;
    }

    @Override
    public void doClick(View p) {
        ActionTarget[] checks = new ActionTarget[1];
        ActVipCenter_ViewBinding$ProtocolUserClickListener$ProtocolUserAction action = new ActVipCenter_ViewBinding$ProtocolUserClickListener$ProtocolUserAction(this, "protocolUser");
        final ActionRunner checker = new ActionRunner(center, p, "", checks, action, true);
        // The check needs the runner it belongs to, so it is created and stored only after the
        // runner is built.
        checks[0] = new ActVipCenter_ViewBinding$ProtocolUserClickListener$ProtocolUserLightCheck(this, "checkLightClick", checker);
        // onPreClick runs on every click, but onPostClick runs only when proceed returns true.
        center.onPreClick(checker);
        if (checker.proceed(true)) {
            center.onPostClick(checker);
        }
    }
}
