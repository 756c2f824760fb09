package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Sends a click on tv_phone through ActionRunner. The binding argument is not kept.
 */
public class PhoneClickListener extends DebouncingOnClickListener {

    public final ActLogin login;

    public PhoneClickListener(ActLogin_ViewBinding binding, ActLogin target) {
        login = target;
    }

    @Override
    public void doClick(View view) {
        // The check needs the runner, so the array is filled after the runner is built
        ActionTarget[] checks = new ActionTarget[1];
        PhoneAction action = new PhoneAction(this, "loginByPhone");
        ActionRunner checker = new ActionRunner(login, view, "", checks, action, true);
        checks[0] = new PhoneLightClickCheck(this, "checkLightClick", checker);
        // onPreClick runs on every click. onPostClick runs only when proceed(true) returns true.
        login.onPreClick(checker);
        if (checker.proceed(true)) login.onPostClick(checker);
    }
}
