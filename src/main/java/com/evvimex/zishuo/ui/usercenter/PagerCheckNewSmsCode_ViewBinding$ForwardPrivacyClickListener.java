/*
 * Handles taps on the privacy link. Each tap that gets through the debounce builds a new action,
 * check and runner. The listener then calls the page's onPreClick, asks the runner to proceed, and
 * calls onPostClick only when proceed returns true. No object is reused between taps, so each
 * click starts fresh.
 */
package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener extends DebouncingOnClickListener {
    public final PagerCheckNewSmsCode target;

    @Override
    public void doClick(View view) {
        // The array goes to the runner before it is filled, because the check needs the runner.
        // The runner still sees the later write since it holds the same array object.
        ActionTarget[] checks = new ActionTarget[1];
        PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyAction action = new PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyAction(this, "forwardProtocolPrivacy");
        ActionRunner actionRunner = new ActionRunner(this.target, view, "", checks, action, true);
        // forwardProtocolPrivacy only runs once checkLightClick lets the click through
        checks[0] = new PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener$ForwardPrivacyCheckAction(this, "checkLightClick", actionRunner);
        this.target.onPreClick(actionRunner);
        if (actionRunner.proceed(true)) {
            this.target.onPostClick(actionRunner);
        }
    }

    /**
     * Only the page is stored; the binding argument is not kept.
     */
    public PagerCheckNewSmsCode_ViewBinding$ForwardPrivacyClickListener(PagerCheckNewSmsCode_ViewBinding pagerCheckNewSmsCode_ViewBinding, PagerCheckNewSmsCode pagerCheckNewSmsCode) {
        this.target = pagerCheckNewSmsCode;
    }
}
