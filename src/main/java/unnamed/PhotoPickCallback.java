/*
 * Handles a picked or captured photo and first clears the handler's pending pick. Request code 0
 * sends the image through a crop finished by CropAfterPickCallback; any other code hands it to
 * handlePickedUri.
 */
package unnamed;

import android.net.Uri;

public class PhotoPickCallback extends WebImageHandler.PickCallback {
    public final WebImageHandler handler;
    public final int requestCode;

    public PhotoPickCallback(WebImageHandler handler, int requestCode) {
        handler.super();
        this.handler = handler;
        this.requestCode = requestCode;
    }

    @Override
    public void onPicked(Uri dataUri) {
        WebImageHandler.setPhotoCallback(handler, null);
        // A null uri, which onActivityResult2 sends when no file or data came back, ends the flow
        // with no report.
        if (dataUri != null) {
            StatusListener bridgeCallback = handler.bridgeCallback;
            // request code 0 crops the picked image before it is uploaded
            if (requestCode == 0) {
                handler.cropImage(dataUri, new CropAfterPickCallback(this));
            } else {
                handler.handlePickedUri(dataUri);
            }
        }
    }
}
