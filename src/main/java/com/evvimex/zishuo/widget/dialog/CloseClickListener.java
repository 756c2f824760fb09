package com.evvimex.zishuo.widget.dialog;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

import unnamed.NamedAction;
/**
 * Runs the dialog's close() through an ActionRunner that is given the light-click check for this
 * tap.
 */
public class CloseClickListener extends DebouncingOnClickListener {
    public CloseClickListener(DialogPublishShare_ViewBinding owner, DialogPublishShare share) {
        this.share = share;
    }

    public final DialogPublishShare share;

    @Override
    public void doClick(View view) {
        ActionTarget[] checks = new ActionTarget[1];
        ActionRunner runner = new ActionRunner(share, view, "", checks, new CloseAction(this, "close"), true);
        // the check needs the runner, so it is filled in once the runner exists
        checks[0] = new CloseLightClickCheck(this, "checkLightClick", runner);

        share.onPreClick(runner);
        // onPreClick always runs first, and onPostClick only when the runner returns true.
        if (runner.proceed(true)) {
            share.onPostClick(runner);
        }
    }

    /**
     * The action the runner executes for a close tap. It calls close() and returns null.
     */
    public static class CloseAction extends NamedAction {
        public final CloseClickListener owner;

        public CloseAction(CloseClickListener owner, String functionName) {
            super(functionName);
            this.owner = owner;
        }

        @Override
        public Object call() {
            this.owner.share.close();
            return null;
        }
    }
}
