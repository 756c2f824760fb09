/*
 * The action behind the reload button. When called, it passes the clicked view to
 * FragWebView.reload, which reloads the page, and returns null.
 */
package com.evvimex.zishuo.ui.webview;

import android.view.View;

import unnamed.NamedAction;

public class ReloadAction extends NamedAction {
  public final View view;
  public final ReloadClickListener listener;

  public ReloadAction(ReloadClickListener listener, String name, View view) {
    super(name);
    this.listener = listener;
    this.view = view;
  }

  @Override
  public Object call() {
    listener.fragment.reload(view);
    return null;
  }
}
