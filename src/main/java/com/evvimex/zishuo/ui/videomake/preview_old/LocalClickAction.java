/*
 * Action run for the local-import button. It calls the editor's onLocalClick, then reports the
 * click through postAction with the view, the editor's class name, the method name and the
 * import_local tag.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.view.View;

import unnamed.NamedAction;

public class LocalClickAction extends NamedAction {

    public final LocalClickListener owner;
    public final View view;

    public LocalClickAction(LocalClickListener owner, String name, View view) {
        super(name);
        this.owner = owner;
        this.view = view;
    }

    @Override
    public Object call() {
        owner.edit.onLocalClick();

        // Runs after onLocalClick, so nothing is reported if that handler throws.
        owner.edit.postAction(view, "com.evvimex.zishuo.ui.videomake.preview_old.PagerStickerEdit", "onLocalClick", "import_local");

        return null;
    }

}
