/*
 * Declares the callbacks a host supplies to observe and steer a WebView: page load progress and
 * errors, URL overrides, JavaScript dialogs, permission and file chooser requests, downloads, back
 * navigation and video placeholders. Its two file chooser hooks take the same callback types that
 * FileChooserOlder and FileChooser5X answer, a single Uri or a Uri array.
 */
package com.selnelio.ui.custom.webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebView hooks with no-op defaults, so subclasses override only what they need. Boolean hooks
 * return false (not handled), except canGoBack, which returns true, and a new
 * onPermissionChanged request is denied.
 */
public abstract class WebViewMonitor {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    /**
     * Load failures arrive wrapped in WebViewResError, whose network, web404 and unkown checks
     * sort the raw code.
     */
    public void onReceivedError(WebViewResError error) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * 页面加载进度
     */
    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void requestFinish() {
    }

    /**
     * The page's render process is gone; the WebView can no longer be used.
     */
    public void onRenderProcessGone() {
    }

    public boolean requestBack() {
        return false;
    }

    /**
     * These hooks receive the JsResult or JsPromptResult the page waits on; an override that shows
     * its own dialog answers the page through that result's confirm or cancel.
     */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onPermissionChanged(PermissionRequest request, boolean grant) {
        if (grant) {
            request.deny();
        }
    }

    @Deprecated
    public boolean onShowOlderFileChooser(WebView view, ValueCallback<Uri> callback, String acceptType) {
        return false;
    }

    /**
     * The array callback and FileChooserParams match FileChooser5X, which answers with one Uri or
     * an empty array.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public void onDownload(String url, String userAgent, String putDisposition, String mimeType, long length) {
    }

    public boolean canGoBack() {
        return true;
    }

    /**
     * This getter and the next return null, so by default no poster or loading view is supplied.
     */
    public Bitmap getDefaultVideoPoster() {
        return null;
    }

    public View getVideoLoadingProgressView() {
        return null;
    }
}
