package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class UseCustomPromptClickListener extends DebouncingOnClickListener {

    public final ActPromptLib lib;

    public UseCustomPromptClickListener(ActPromptLib_ViewBinding target, ActPromptLib source) {
        lib = source;
    }

    @Override
    public void doClick(View v) {
        // The check is stored after the runner is built because the check needs the runner.
        // onPostClick runs only when proceed returns true.
        ActionTarget[] checks = new ActionTarget[1];
        UseCustomPromptAction action = new UseCustomPromptAction(this, "useCustomPrompt");
        ActionRunner runner = new ActionRunner(lib, v, "", checks, action, true);
        checks[0] = new LibCheckLightClickAction(this, "checkLightClick", runner);
        lib.onPreClick(runner);
        if (runner.proceed(true)) {
            lib.onPostClick(runner);
        }
    }
}
