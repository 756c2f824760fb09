/*
 * Wraps the library-button handler as a named action; its call() forwards to the editor's
 * onLibraryClick and always returns null, since the handler yields no value.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import unnamed.NamedAction;

public class LibraryClickAction extends NamedAction {

    public final LibraryClickListener owner;

    public LibraryClickAction(LibraryClickListener owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call() {
        owner.edit.onLibraryClick();
        return null;
    }

}
