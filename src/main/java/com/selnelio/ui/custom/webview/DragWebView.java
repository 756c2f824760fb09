/*
 * A drag container whose content is a WebViewWrapper: it builds that wrapper, enables dragging in
 * both modes, takes its drag orientation from XML and registers itself as the wrapper's scroll
 * listener, whose top and bottom edge callbacks only log.
 */
package com.selnelio.ui.custom.webview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.draglib.DragBase;
import com.selnelio.ui.custom.draglib.Mode;
import com.selnelio.ui.custom.draglib.Orientation;

public class DragWebView extends DragBase<WebViewWrapper> implements ScrollInterface {
    private final String TAG = "DragWebView";

    public DragWebView(Context context) {
        super(context);
    }

    public DragWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WebViewWrapper createContentView(Context context, AttributeSet attrs) {
        setMode(Mode.Both);
        WebViewWrapper wrapper = new WebViewWrapper(context, attrs);
        wrapper.setScrollInterface(this);

        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DragView);
        // A drag_orientation of 0 selects HORIZONTAL and any other number VERTICAL, e.g. 1 gives
        // VERTICAL; when the attribute is absent, the current orientation's value is read instead.
        setOrientation(array.getInt(R.styleable.DragView_drag_orientation, orientation.value) == 0 ? Orientation.HORIZONTAL : Orientation.VERTICAL);
        array.recycle();
        return wrapper;
    }

    @Override
    public void scrollOverTop() {
        Log.d(TAG, "top");
    }

    @Override
    public void scrollOverBottom() {
        Log.d(TAG, "bottom");
    }

    @Override
    public void onScrollOverChanged(int l, int t, int oldl, int oldt) {
    }
}
