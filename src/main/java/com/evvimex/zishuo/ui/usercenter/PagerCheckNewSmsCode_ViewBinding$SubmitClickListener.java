/*
 * Handles taps on the submit button. Each tap that gets past the debounce creates its own action,
 * check and runner. The listener then calls onPreClick, asks the runner to proceed, and runs
 * onPostClick only when proceed returns true.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PagerCheckNewSmsCode_ViewBinding$SubmitClickListener extends DebouncingOnClickListener {
    public final PagerCheckNewSmsCode target;

    @Override
    public void doClick(View view) {
        // The array is handed to the runner while empty. The check needs the runner, so it is
        // stored into the same array only after the runner exists.
        ActionTarget[] checks = new ActionTarget[1];
        PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$BindPhoneAction action = new PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$BindPhoneAction(this, "bindPhone");
        ActionRunner actionRunner = new ActionRunner(this.target, view, "", checks, action, true);
        // bindPhone only runs once checkLightClick lets the click through
        checks[0] = new PagerCheckNewSmsCode_ViewBinding$SubmitClickListener$CheckLightClickAction(this, "checkLightClick", actionRunner);
        this.target.onPreClick(actionRunner);
        if (actionRunner.proceed(true)) {
            this.target.onPostClick(actionRunner);
        }
    }

    /**
     * Only the page reference is kept from the arguments.
     */
    public PagerCheckNewSmsCode_ViewBinding$SubmitClickListener(PagerCheckNewSmsCode_ViewBinding pagerCheckNewSmsCode_ViewBinding, PagerCheckNewSmsCode pagerCheckNewSmsCode) {
        this.target = pagerCheckNewSmsCode;
    }
}
