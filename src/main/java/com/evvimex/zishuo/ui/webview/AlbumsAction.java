/*
 * Wraps DialogFilePicker.forwardAlbums as a NamedAction with the caller's tag, so
 * AlbumsClickListener can run it through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class AlbumsAction extends NamedAction {

    public final AlbumsClickListener outer;

    public AlbumsAction(AlbumsClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.picker.forwardAlbums();
        return null;
    }
}
