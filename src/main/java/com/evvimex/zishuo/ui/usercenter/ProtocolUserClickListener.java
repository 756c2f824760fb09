package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.NamedAction;
/**
 * Sends a click on privacy_user through ActionRunner. The binding argument is not kept.
 */
public class ProtocolUserClickListener extends DebouncingOnClickListener {

    public final ActLogin login;

    public ProtocolUserClickListener(ActLogin_ViewBinding binding, ActLogin target) {
        login = target;
    }

    @Override
    public void doClick(View view) {
        // The check needs the runner, so the array is filled after the runner is built
        ActionTarget[] checks = new ActionTarget[1];
        ProtocolUserAction action = new ProtocolUserAction(this, "protocolUser");
        ActionRunner checker = new ActionRunner(login, view, "", checks, action, true);
        checks[0] = new ProtocolUserLightClickCheck(this, "checkLightClick", checker);
        // onPreClick runs on every click. onPostClick runs only when proceed(true) returns true.
        login.onPreClick(checker);
        if (checker.proceed(true)) login.onPostClick(checker);
    }

    /**
     * The action the runner invokes. It calls ActLogin.protocolUser and returns no value.
     */
    public static class ProtocolUserAction extends NamedAction {

        public final ProtocolUserClickListener listener;

        public ProtocolUserAction(ProtocolUserClickListener target, String name) {
            super(name);
            listener = target;
        }

        @Override
        public Object call() {
            listener.login.protocolUser();
            return null;
        }
    }
}
