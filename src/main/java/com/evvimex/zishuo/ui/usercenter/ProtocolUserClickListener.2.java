package com.evvimex.zishuo.ui.usercenter;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import unnamed.ClickListenerBase;

/**
 * Click handler for the user agreement view. The click goes through an ActionRunner whose action
 * calls page.forwardProtocolUser().
 */
public class ProtocolUserClickListener extends ClickListenerBase {
    public ProtocolUserClickListener(PagerCheckCurrSmsCode_ViewBinding viewBinding, PagerCheckCurrSmsCode page) {
        this.page = page;
    }

    @Override
    public void doClick(View source) {
        ActionTarget[] checks = new ActionTarget[1];
        ProtocolUserAction action = new ProtocolUserAction(this, "forwardProtocolUser");
        final ActionRunner runner = new ActionRunner(page, source, "", checks, action, true);
        // the light-click check needs the runner it belongs to
        checks[0] = new ProtocolUserLightCheck(this, "checkLightClick", runner);
        // onPreClick always runs. onPostClick runs only when proceed returns true.
        page.onPreClick(runner);
        if (runner.proceed(true)) {
            page.onPostClick(runner);
        }
    }

    public final PagerCheckCurrSmsCode page;
}
