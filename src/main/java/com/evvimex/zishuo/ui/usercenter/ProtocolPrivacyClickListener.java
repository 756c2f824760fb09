/*
 * Handles clicks on the privacy-policy link of the login screen. Each click builds an action that
 * calls protocolPrivacy, an ActionRunner for that action, and a single light-click check tied to
 * that runner. It then calls onPreClick, runs the runner, and calls onPostClick only when the
 * runner reports success. The nested action class reaches the activity through the listener it
 * holds.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.NamedAction;
public class ProtocolPrivacyClickListener extends DebouncingOnClickListener {

    public final ActLogin login;

    public ProtocolPrivacyClickListener(ActLogin_ViewBinding binding, ActLogin target) {
        login = target;
    }

    @Override
    public void doClick(View view) {
        // The check needs the runner, so the array is filled after the runner is built
        ActionTarget[] checks = new ActionTarget[1];
        ProtocolPrivacyAction action = new ProtocolPrivacyAction(this, "protocolPrivacy");
        ActionRunner checker = new ActionRunner(login, view, "", checks, action, true);
        checks[0] = new ProtocolPrivacyLightClickCheck(this, "checkLightClick", checker);
        // onPreClick runs on every click. onPostClick runs only when proceed(true) returns true.
        login.onPreClick(checker);
        if (checker.proceed(true)) login.onPostClick(checker);
    }

    /**
     * Static, so it reaches the activity only through the listener passed to its constructor.
     */
    public static class ProtocolPrivacyAction extends NamedAction {

        public final ProtocolPrivacyClickListener listener;

        public ProtocolPrivacyAction(ProtocolPrivacyClickListener target, String name) {
            super(name);
            listener = target;
        }

        @Override
        public Object call() {
            listener.login.protocolPrivacy();
            return null;
        }
    }
}
