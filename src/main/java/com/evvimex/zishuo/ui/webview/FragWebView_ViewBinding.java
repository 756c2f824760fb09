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

import unnamed.ViewBinder2;

public class FragWebView_ViewBinding implements Unbinder {
  public FragWebView target;

  public View reloadView;

  @UiThread
  public FragWebView_ViewBinding(final FragWebView target, View source) {
    this.target = target;

    View view;
    target.titleBar = (AppTitleBar) ViewBinder2.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", "com.evvimex.zishuo.widget.AppTitleBar");
    target.webView = (DragRefreshWebView) ViewBinder2.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", "com.selnelio.ui.custom.webview.DragRefreshWebView");
    target.progressBar = (ProgressBar) ViewBinder2.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", "android.widget.ProgressBar");
    target.tvMeta = (TextView) ViewBinder2.findRequiredViewAsType(source, R.id.tv_meta, "field 'tvMeta'", "android.widget.TextView");
    target.states = ViewBinder2.findRequiredView(source, R.id.layout_state, "field 'states'");
    view = ViewBinder2.findRequiredView(source, R.id.reload, "method 'reload'");
    reloadView = view;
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
