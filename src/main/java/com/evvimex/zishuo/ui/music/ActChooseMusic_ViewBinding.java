/*
 * Binds the music chooser's title bar, tab strip and pager fields and wires the clear_search_text
 * view to a click listener. unbind clears all of them. The one-argument constructor binds against
 * the activity's window decor view, and unbind throws if it is called a second time.
 */
package com.evvimex.zishuo.ui.music;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.pager.PagerSlidingTabStrip;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class ActChooseMusic_ViewBinding implements Unbinder {

    @UiThread
    public ActChooseMusic_ViewBinding(ActChooseMusic target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ActChooseMusic_ViewBinding(final ActChooseMusic target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AppTitleBar.class);
        target.tabCategory = Utils.findRequiredViewAsType(source, R.id.tab_category, "field 'tabCategory'", PagerSlidingTabStrip.class);
        target.vpMusic = Utils.findRequiredViewAsType(source, R.id.vp_music, "field 'vpMusic'", ViewPager.class);

        // The clickable view is kept here because the activity has no field for it, and unbind
        // must remove its listener.
        searchView = Utils.findRequiredView(source, R.id.clear_search_text, "method 'clearSearchText'");
        searchView.setOnClickListener(new ClearSearchClickListener(this, target));

    }

    @Override
    @CallSuper
    public void unbind() {
        ActChooseMusic target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tabCategory = null;
        target.vpMusic = null;
        searchView.setOnClickListener(null);
        searchView = null;
    }

    public ActChooseMusic target;
    public View searchView;
}
