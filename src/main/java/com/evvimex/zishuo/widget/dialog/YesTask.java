/*
 * Named action run by YesClickListener's ActionRunner; it calls the picker's yes method and
 * returns null.
 */
package com.evvimex.zishuo.widget.dialog;

import unnamed.NamedAction;

public class YesTask extends NamedAction {
    public final YesClickListener clickListener;

    public YesTask(YesClickListener clickListener, String name) {
        super(name);
        this.clickListener = clickListener;
    }

    @Override
    public Object call() {
        clickListener.picker.yes();
        return null;
    }
}
