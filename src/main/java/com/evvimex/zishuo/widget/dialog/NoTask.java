/*
 * Named action run by NoClickListener's ActionRunner; it calls the picker's no method and returns
 * null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class NoTask extends NamedAction {
    public final NoClickListener clickListener;

    public NoTask(NoClickListener clickListener, String name) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public Object call() {
        clickListener.picker.no();
        return null;
    }
}
