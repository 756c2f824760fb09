package com.evvimex.zishuo.ui.videomake.record.prompt;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class UsePromptClickListener extends DebouncingOnClickListener {

    public final ActPromptPreview preview;

    public UsePromptClickListener(ActPromptPreview_ViewBinding target, ActPromptPreview source) {
        preview = source;
    }

    @Override
    public void doClick(View v) {
        // The check is stored after the runner is built because the check needs the runner.
        // onPostClick runs only when proceed returns true.
        ActionTarget[] checks = new ActionTarget[1];
        UsePromptAction action = new UsePromptAction(this, "use");
        ActionRunner runner = new ActionRunner(preview, v, "", checks, action, true);
        checks[0] = new PreviewCheckLightClickAction(this, "checkLightClick", runner);
        preview.onPreClick(runner);
        if (runner.proceed(true)) {
            preview.onPostClick(runner);
        }
    }
}
