/*
 * Fallback crop callback, used when compressing a picked image fails. It clears the handler's crop
 * slot, then uploads the crop through cropAndUpload.
 */
package unnamed;

import android.net.Uri;

public class RetryCropCallback extends WebImageHandler.CropCallback {

    public final WebImageHandler handler;

    public RetryCropCallback(final WebImageHandler handler) {
        handler.super();
        this.handler = handler;
    }

    @Override
    public void onCropped(Uri uri) {
        WebImageHandler.setCropCallback(handler, null);
        handler.cropAndUpload(uri);
    }
}
