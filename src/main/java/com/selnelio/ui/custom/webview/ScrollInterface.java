/*
 * Edge scroll callbacks; DragWebView implements them and registers itself on WebViewWrapper.
 */
package com.selnelio.ui.custom.webview;

/**
 * Description: 滚动操作接口
 */
public interface ScrollInterface {

    void scrollOverTop();

    void scrollOverBottom();

    void onScrollOverChanged(int l, int t, int oldl, int oldt);
}
