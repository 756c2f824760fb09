/*
 * Takes the route after the first "#/" in a URL, e.g. "page#/detail" gives "detail"; a URL that is
 * empty, lacks "#/" or starts with it gives "", which isHomePage treats as the home page.
 */
package com.selnelio.ui.custom.webview;

import android.text.TextUtils;

public final class WebViewHelper {

    private WebViewHelper() {
    }

    public static String getUrlRouter(String url) {
        if (!TextUtils.isEmpty(url)) {
            int i = url.indexOf("#/");
            if (i > 0) {
                return url.substring(i + 2);
            }
        }

        return "";
    }

    public static boolean isHomePage(String url) {
        return TextUtils.isEmpty(getUrlRouter(url));
    }
}
