/*
 * Delivers a chooser activity's result to the pending WebView file-chooser callback held by the
 * base handler, as an array of at most one Uri.
 */
package unnamed;

import com.selnelio.ui.base.ViewComponent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;

import com.selnelio.ui.custom.webview.WebViewWrapper;

public final class FileChooserHandler extends ActivityResultHandler<Uri[], WebChromeClient.FileChooserParams> {

  public FileChooserHandler(@NonNull ViewComponent host, @NonNull WebViewWrapper webViewWidget) {
    super(host, webViewWidget);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results whose request code equals this handler's hashCode are handled; a canceled or
    // data-less result still answers, with an empty array.
    if (requestCode == hashCode()) {
      if (callback == null) {
        return;
      }
      Uri uri = (null != data && resultCode == Activity.RESULT_OK) ? data.getData() : null;
      if (uri != null) {
        callback.onReceiveValue(new Uri[] {uri});
      } else {
        if (null != callback) {
          callback.onReceiveValue(new Uri[0]);
        }
      }
      // Clearing the callback makes later results with the same code do nothing until a new
      // callback is set.
      callback = null;
    }
  }
}
