/*
 * Specializes the file picker for a callback taking one Uri plus an accept-type string.
 * deliverResult passes the Uri straight through, so the callback receives null when nothing was
 * chosen.
 */
package com.evvimex.zishuo.ui.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

import com.selnelio.ui.base.ViewComponent;

final class DialogFilePickerOlder extends DialogFilePicker<Uri, String> {

    DialogFilePickerOlder(ViewComponent component, boolean isPicker, ValueCallback<Uri> uriCallback,
                          String acceptType) {
        super(component, isPicker, uriCallback, acceptType);
    }

    @Override
    public void deliverResult(ValueCallback<Uri> uriCallback, Uri uri) {
        uriCallback.onReceiveValue(uri);
    }
}
