package com.evvimex.zishuo.ui.webview;

import android.graphics.RectF;

/**
 * The area to capture and what to do with it, parsed from invokeScreenShot's JSON.
 */
public final class ScreenshotOpts {
    public String action;
    public RectF rect;

    public String getAction() {
        return action;
    }

    public RectF getRect() {
        return rect;
    }
}
