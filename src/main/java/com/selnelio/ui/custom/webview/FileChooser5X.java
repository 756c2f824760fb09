/*
 * Answers a Uri-array file callback with the single Uri that an album pick returns.
 */
package com.selnelio.ui.custom.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import com.selnelio.ui.base.ViewComponent;

/**
 * Description: WebView支持本地文件选择, 5.0
 */
final class FileChooser5X extends FileChooser<Uri[], WebChromeClient.FileChooserParams> {

    FileChooser5X(ViewComponent component, WebViewWrapper webView) {
        super(component, webView);
    }

    @Override
    void onFileResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes belong to other callbacks on the same component and are
        // ignored.
        if (requestCode == hashCode()) {

            if (null == fileCallback) {
                return;
            }

            // Only a RESULT_OK carrying data yields a Uri; a cancel or missing data gives null,
            // and the page then gets an empty array.
            Uri result = data != null && resultCode == Activity.RESULT_OK
                    ? data.getData() : null;

            // 文件选择器只返回单路径, 因此需要封装为数组
            if (null != result) {
                fileCallback.onReceiveValue(new Uri[]{result});
            } else {
                if (null != fileCallback) {
                    fileCallback.onReceiveValue(new Uri[]{});
                }
            }

            // Cleared so a repeated result cannot answer the page twice.
            fileCallback = null;
        }
    }
}
