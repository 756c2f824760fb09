/*
 * Looks up the library's tab strip, pager and title bar in a source view and stores them in the
 * activity's public fields, and unbind sets those fields back to null. The one-argument
 * constructor uses the window's decor view as the source, and each lookup throws if its view is
 * missing or of another type.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.sticker_library;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;

import butterknife.internal.Utils;

public class ActStickerLibrary_ViewBinding implements Unbinder
{
    public ActStickerLibrary target;

    @UiThread
    public ActStickerLibrary_ViewBinding(ActStickerLibrary target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActStickerLibrary_ViewBinding(ActStickerLibrary target, View source)
    {
        this.target = target;

        target.tabCategory = Utils.findRequiredViewAsType(source, R.id.tab_category, "field 'tabCategory'", PagerSlidingTabStrip.class);
        target.vpData = Utils.findRequiredViewAsType(source, R.id.vp_data, "field 'vpData'", ViewPager.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind()
    {
        ActStickerLibrary target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabCategory = null;
        target.vpData = null;
        target.titleBar = null;
    }
}
