/*
 * Routes WebView navigation and downloads for a ViewComponent. Custom schemes go out as Android
 * intents or through AppHelper, plain web URLs stay in the WebView, and download requests are
 * opened with an ACTION_VIEW intent. Page lifecycle callbacks are passed straight to
 * WebViewMonitor.
 */
package com.evvimex.zishuo.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.webview.WebViewMonitor;
import unnamed.AppHelper;

public abstract class LocalWebViewMonitor extends WebViewMonitor {
    final ViewComponent component;

    public LocalWebViewMonitor(ViewComponent component) {
        this.component = component;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Checked in order: newtab, weixin and alipays links are handed to another app and always
        // consumed. If no app can take them, a toast is shown instead.
        if (url.startsWith("newtab:")
                || url.startsWith("weixin:")
                || url.startsWith("alipays:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                component.dispatchActivity(intent, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
                component.showToast("没有找到浏览器，无法打开");
            }
            return true;
        }

        // about:blank is consumed, so the WebView never loads it.
        if (url.equals("about:blank")) {
            return true;
        }

        // Returning false lets the WebView load http and https itself; any other scheme, such as
        // tel: or an app scheme, falls through to AppHelper.openUrl.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }

        AppHelper.openUrl(component, url);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    /**
     * 下载文件
     *
     * @param url                文件路径
     * @param userAgent          User-Agent
     * @param contentDisposition ContentDisposition
     * @param mimetype           媒体类型
     * @param contentLength      文件长度
     */
    @Override
    public void onDownload(String url, String userAgent,
                           String contentDisposition, String mimetype, long contentLength) {
        super.onDownload(url, userAgent, contentDisposition, mimetype, contentLength);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        component.dispatchActivity(intent, 0, null);
    }

    @Override
    public void requestFinish() {
        component.finish();
    }
}
