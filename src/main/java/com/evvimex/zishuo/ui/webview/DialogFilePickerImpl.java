/*
 * Specializes the generic file picker dialog for callbacks that expect a Uri array together with
 * WebChromeClient.FileChooserParams.
 */
package com.evvimex.zishuo.ui.webview;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.selnelio.ui.base.ViewComponent;

final class DialogFilePickerImpl extends DialogFilePicker<Uri[], WebChromeClient.FileChooserParams> {

    DialogFilePickerImpl(ViewComponent component, boolean isPicker, ValueCallback<Uri[]> uriCallback,
                         WebChromeClient.FileChooserParams fileChooserParams) {
        super(component, isPicker, uriCallback, fileChooserParams);
    }

    @Override
    public void deliverResult(ValueCallback<Uri[]> uriCallback, Uri uri) {
        // A chosen Uri becomes a one-element array, and null becomes an empty array rather than
        // null.
        if (uri != null) {
            uriCallback.onReceiveValue(new Uri[]{uri});
        } else {
            uriCallback.onReceiveValue(new Uri[]{});
        }
    }
}
