/*
 * Wraps the refresh click as a named action whose call runs the fragment's refreshClick and
 * returns null.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import unnamed.NamedAction;

public class RefreshAction extends NamedAction
{
    public final RefreshClickListener owner;

    public RefreshAction(RefreshClickListener owner, String name)
    {
        super(name);
        this.owner = owner;
    }

    @Override
    public Object call()
    {
        owner.list.refreshClick();
        return null;
    }
}
