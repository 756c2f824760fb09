/*
 * Second stage of the crop-before-upload path. After the user crops a picked photo, it compresses
 * the cropped file through the handler's camera helper and base64-encodes the compressed output.
 * It then reports the result through the handler's onSecondaryResult.
 */
package unnamed;

import android.net.Uri;

import com.selnelio.tools.media.BitmapKits;

public class CropAfterPickCallback extends WebImageHandler.CropCallback {

    public final PhotoPickCallback outer;

    public CropAfterPickCallback(PhotoPickCallback outer) {
        outer.handler.super();
        this.outer = outer;
    }

    @Override
    public void onCropped(Uri uri) {
        // The crop slot is cleared first, so a later crop result is not routed back here.
        WebImageHandler.setCropCallback(outer.handler, null);
        if (outer.handler.bridgeCallback != null) {
            String source = UriPathResolver.getPath(outer.handler.webView.getAppContext(), uri);
            if (FileUtils.areValidPaths(new String[]{source})) {
                outer.handler.webView.showLoading(null);
                outer.handler.cameraHelper.compressImage(source);
                String sourceUri = BitmapKits.toDataUri(source);
                // The file encoded is the helper's result path, read after compressImage has been
                // called on the cropped source.
                FileUtils.encodeFileToBase64(outer.handler.cameraHelper.getResultPath(), (resultPath, success) -> {
                    outer.handler.onSecondaryResult(sourceUri, resultPath, success);
                });
            } else {
                // An unusable crop path is reported as an empty progress string, tagged with the
                // handler's stored request code.
                outer.handler.bridgeCallback.onProgress("", outer.handler.requestCode);
            }
        }
    }
}
