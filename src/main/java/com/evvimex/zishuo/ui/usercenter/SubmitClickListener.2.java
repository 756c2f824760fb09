package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Click handler for the submit view. The click goes through an ActionRunner whose action calls
 * page.next().
 */
public class SubmitClickListener extends ClickListenerBase {
    public SubmitClickListener(PagerCheckCurrSmsCode_ViewBinding viewBinding, PagerCheckCurrSmsCode page) {
        this.page = page;
    }

    @Override
    public void doClick(View source) {
        ActionTarget[] checks = new ActionTarget[1];
        SubmitNextAction action = new SubmitNextAction(this, "next");
        final ActionRunner runner = new ActionRunner(page, source, "", checks, action, true);
        // the light-click check needs the runner it belongs to
        checks[0] = new SubmitLightCheck(this, "checkLightClick", runner);
        // onPreClick always runs. onPostClick runs only when proceed returns true.
        page.onPreClick(runner);
        if (runner.proceed(true)) {
            page.onPostClick(runner);
        }
    }

    public final PagerCheckCurrSmsCode page;
}
