package com.evvimex.zishuo.ui.webview;

/**
 * The share request, parsed from invokeShowShareView's JSON. Empty entries fall back to the
 * page's WebSession share data.
 */
public final class ShareOpts {
    public String title;
    public String desc;
    public String url;
    public String file;
}
