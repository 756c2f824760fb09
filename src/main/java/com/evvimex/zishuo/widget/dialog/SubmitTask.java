/*
 * Named action that SubmitClickListener's runner invokes to call DialogInput.submit; it returns
 * null, because submit has no result.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class SubmitTask extends NamedAction {
    public final SubmitClickListener clickListener;

    public SubmitTask(SubmitClickListener clickListener, String name) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public Object call() {
        clickListener.input.submit();
        return null;
    }
}
