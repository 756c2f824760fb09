/*
 * Binds FragWebView's title bar, web view, progress bar, meta text and state layout by id. Reload
 * button clicks go to a ReloadClickListener that runs a network check action and a reload action.
 * unbind clears the same fields, detaches the listener, and throws if called twice.
 */
package com.evvimex.zishuo.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bytedance.sdk.openadsdk.adhost.R;
import com.selnelio.ui.custom.webview.DragRefreshWebView;
import com.evvimex.zishuo.widget.AppTitleBar;

import butterknife.internal.Utils;

public class FragWebView_ViewBinding implements Unbinder {
  public FragWebView target;

  public View reloadView;

  @UiThread
  public FragWebView_ViewBinding(final FragWebView target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", AppTitleBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", DragRefreshWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvMeta = Utils.findRequiredViewAsType(source, R.id.tv_meta, "field 'tvMeta'", TextView.class);
    // states is bound as a plain View, since the fragment only toggles its visibility.
    target.states = Utils.findRequiredView(source, R.id.layout_state, "field 'states'");
    view = Utils.findRequiredView(source, R.id.reload, "method 'reload'");
    reloadView = view;
    // The listener keeps the target; unbind detaches it so the button stops referencing the
    // fragment.
    view.setOnClickListener(new com.evvimex.zishuo.ui.webview.ReloadClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    FragWebView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.webView = null;
    target.progressBar = null;
    target.tvMeta = null;
    target.states = null;

    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
