/*
 * Immutable record of a failed WebView load that sorts its integer code into unknown, network and
 * page-not-found groups.
 */
package com.selnelio.ui.custom.webview;

import android.text.TextUtils;
import android.webkit.WebView;

public final class WebViewResError {

    private final int code;
    private final String desc;
    private final String method;
    private final String url;
    private final WebView webView;

    public WebViewResError(WebView webView, String url, String method, int code, String desc) {
        this.webView = webView;
        this.url = url;
        // A null or empty method falls back to GET, so the stored method is never empty.
        this.method = TextUtils.isEmpty(method) ? "GET" : method;
        this.code = code;
        this.desc = desc;
    }

    public boolean unkown() {
        return -1 == code;
    }

    /**
     * network() is true for -2, -6, -7, -8 and -11, web404() for -3, -12 and -14, and unkown()
     * only for -1; any other code, e.g. -5, falls in none of the groups.
     */
    public boolean network() {
        return -2 == code ||
                -6 == code ||
                -11 == code ||
                -7 == code ||
                -8 == code;
    }

    public boolean web404() {
        return -14 == code ||
                -12 == code ||
                -3 == code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "WebViewResError{" +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", code=" + code +
                ", desc='" + desc + '\'' +
                '}';
    }
}
