/*
 * Puts a WebViewWrapper inside the DragToRefreshBase drag container. It creates the view through
 * the createOriginView hook and registers itself as that view's scroll listener. All three scroll
 * callbacks are empty, so page scroll events have no effect here.
 */
package com.selnelio.ui.custom.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.draglib.DragToRefreshBase;


/**
 * 拖动刷新容器
 */
public class DragRefreshWebView extends DragToRefreshBase<WebViewWrapper> implements ScrollInterface {

    public DragRefreshWebView(Context context) {
        super(context);
    }

    public DragRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WebViewWrapper createOriginView(Context context, AttributeSet attrs) {
        WebViewWrapper view = new WebViewWrapper(context, attrs);
        // Registering this object routes the web view's bottom, top and mid-scroll events to the
        // empty overrides below.
        view.setScrollInterface(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        typedArray.recycle();
        setBounceFactor(2.3f);

        return view;
    }

    @Override
    public void onScrollOverChanged(int l, int t, int oldl, int oldt) {

    }

    @Override
    public void scrollOverBottom() {

    }

    @Override
    public void scrollOverTop() {

    }
}
