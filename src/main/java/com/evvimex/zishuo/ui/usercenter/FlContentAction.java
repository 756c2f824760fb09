/*
 * Wraps ActFeedback.flContent as a named action that ActionRunner can run. call reaches it through
 * the listener's feedback field and returns null.
 */
package com.evvimex.zishuo.ui.usercenter;

import unnamed.NamedAction;

public class FlContentAction extends NamedAction {
    private final FlContentClickListener listener;

    public FlContentAction(FlContentClickListener listener, String name) {
        super(name);
        this.listener = listener;
    }

    @Override
    public Object call() {
        listener.feedback.flContent();
        return null;
    }

}
