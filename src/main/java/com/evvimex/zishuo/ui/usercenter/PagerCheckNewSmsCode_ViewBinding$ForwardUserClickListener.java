/*
 * Handles taps on the user agreement link. Each tap that passes the debounce builds a new action,
 * check and runner. The listener then calls onPreClick, calls proceed on the runner, and calls
 * onPostClick only when proceed returns true. Each tap gets its own objects.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener extends DebouncingOnClickListener {
    public final PagerCheckNewSmsCode target;

    @Override
    public void doClick(View view) {
        // The runner receives the array while its one slot is still null. The check is written in
        // afterwards because it needs the runner, and the runner sees it through the shared array.
        ActionTarget[] checks = new ActionTarget[1];
        PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserAction action = new PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserAction(this, "forwardProtocolUser");
        ActionRunner actionRunner = new ActionRunner(this.target, view, "", checks, action, true);
        // forwardProtocolUser only runs once checkLightClick lets the click through
        checks[0] = new PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener$ForwardUserCheckAction(this, "checkLightClick", actionRunner);
        this.target.onPreClick(actionRunner);
        if (actionRunner.proceed(true)) {
            this.target.onPostClick(actionRunner);
        }
    }

    /**
     * The binding argument is dropped and only the page is held.
     */
    public PagerCheckNewSmsCode_ViewBinding$ForwardUserClickListener(PagerCheckNewSmsCode_ViewBinding pagerCheckNewSmsCode_ViewBinding, PagerCheckNewSmsCode pagerCheckNewSmsCode) {
        this.target = pagerCheckNewSmsCode;
    }
}
