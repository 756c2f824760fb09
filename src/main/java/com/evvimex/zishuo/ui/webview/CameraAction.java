/*
 * Wraps DialogFilePicker.forwardCamera as a NamedAction with the caller's tag, so
 * CameraClickListener can run it through an ActionRunner; call returns null.
 */
package com.evvimex.zishuo.ui.webview;

import unnamed.NamedAction;

public class CameraAction extends NamedAction {

    public final CameraClickListener outer;

    public CameraAction(CameraClickListener parent, String tag) {
        super(tag);
        this.outer = parent;
    }

    @Override
    public Object call() {
        outer.picker.forwardCamera();
        return null;
    }
}
