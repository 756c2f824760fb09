/*
 * Task the scheme click runner executes: call hands the clicked view to the holder's clickEvent,
 * which branches on its id, and returns null.
 */
package com.evvimex.zishuo.ui.main;

import android.view.View;

import unnamed.NamedAction;

public class SchemeClickTask extends NamedAction {
    public final SchemeClickBinding binding;
    public final View view;

    public SchemeClickTask(SchemeClickBinding binding, String name, View view) {
        super(name);
        this.binding = binding;
        this.view = view;
    }

    @Override
    public Object call() {
        this.binding.holder.clickEvent(this.view);
        return null;
    }
}
