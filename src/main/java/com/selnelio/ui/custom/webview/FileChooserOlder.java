/*
 * Answers a single-Uri file callback with the album pick's Uri, with params holding an accept-type
 * string.
 */
package com.selnelio.ui.custom.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selnelio.ui.base.ViewComponent;

/**
 * Description: WebView支持本地文件选择
 */
final class FileChooserOlder extends FileChooser<Uri, String> {

    FileChooserOlder(ViewComponent component, WebViewWrapper webView) {
        super(component, webView);
    }

    @Override
    void onFileResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying this chooser's hashCode as request code are handled.
        if (requestCode == hashCode()) {

            if (null == fileCallback) {
                return;
            }

            // Cancelled or data-less results give null, which is still passed to the callback so
            // the page is answered.
            Uri result = data != null && resultCode == Activity.RESULT_OK
                    ? data.getData() : null;
            if (null != result) {
                fileCallback.onReceiveValue(result);
            } else {
                if (null != fileCallback) {
                    fileCallback.onReceiveValue(null);
                }
            }

            fileCallback = null;
        }
    }
}
