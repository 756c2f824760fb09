/*
 * Binds ActVideoPager's title bar, vertical pager and no-network panel by id, and hooks the
 * refresh button to a RefreshClickListener that ends in refreshPage. unbind nulls the three
 * fields, removes the button's listener and forgets the target. Only one unbind works, because a
 * second call throws.
 */
package com.evvimex.zishuo.ui.main.discovery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.bar.TitleBar;
import com.selnelio.ui.custom.pager.VerticalViewPager;

import butterknife.internal.Utils;

public class ActVideoPager_ViewBinding implements Unbinder {
  public ActVideoPager target;

  public View refreshView;

  @UiThread
  public ActVideoPager_ViewBinding(ActVideoPager target) {
    // Without an explicit root, the views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActVideoPager_ViewBinding(ActVideoPager target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.vpVideo = Utils.findRequiredViewAsType(source, R.id.vp_video, "field 'vpVideo'", VerticalViewPager.class);
    target.llNoNetwork = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'llNoNetwork'", LinearLayout.class);
    // The button is not stored on the activity, so it is kept here for unbind to detach its
    // listener.
    View view = Utils.findRequiredView(source, com.pingplusplus.android.R.id.tv_refresh, "method 'refreshPage'");
    refreshView = view;
    // The listener gets the binding and the activity, but it keeps only the activity.
    view.setOnClickListener(new RefreshClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    ActVideoPager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.vpVideo = null;
    target.llNoNetwork = null;

    // Removing the listener releases the RefreshClickListener and, through it, the activity it
    // holds.
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
