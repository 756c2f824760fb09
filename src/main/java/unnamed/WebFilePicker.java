/*
 * Adapts the shared dialog file picker to WebView's file chooser, whose ValueCallback takes an
 * array of Uris while the picker yields at most one.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.evvimex.zishuo.ui.webview.DialogFilePicker;

public final class WebFilePicker extends DialogFilePicker<Uri[], WebChromeClient.FileChooserParams> {

    public WebFilePicker(@NonNull ViewComponent pageHost, boolean cropEnabled,
                         @NonNull ValueCallback<Uri[]> callback,
                         WebChromeClient.FileChooserParams params) {
        super(pageHost, cropEnabled, callback, params);
    }

    @Override
    public void deliverResult(@NonNull ValueCallback<Uri[]> callback, Uri results) {
        // The callback always receives an array: one element when a Uri was picked, empty
        // otherwise, so the chooser is answered even on cancel.
        if (results != null) {
            callback.onReceiveValue(new Uri[]{results});
        } else {
            callback.onReceiveValue(new Uri[]{});
        }
    }
}
