/*
 * Debounced click handler for the refresh button: each click builds an ActionRunner around a
 * RefreshAction with no targets and passes it to the fragment's onPreClick.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.view.View;

import unnamed.ActionRunner;
import unnamed.ActionTarget;
import butterknife.internal.DebouncingOnClickListener;

public class RefreshClickListener extends DebouncingOnClickListener
{
    public final FragStickerList list;

    public RefreshClickListener(FragStickerList_ViewBinding binding, FragStickerList list)
    {
        this.list = list;
    }

    @Override
    public void doClick(View view)
    {
        ActionTarget[] targets = new ActionTarget[0];
        ActionRunner runner = new ActionRunner(list, view, "", targets, new RefreshAction(this, "refreshClick"), true);
        list.onPreClick(runner);
        // onPostClick runs only when runner.proceed(true) returns true.
        if (runner.proceed(true))
            list.onPostClick(runner);
    }
}
