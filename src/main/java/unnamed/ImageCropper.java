package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.util.Size;

import com.yalantis.ucrop.UCrop;

/**
 * Opens the crop screen for an image: the result (UCrop.REQUEST_CROP) carries the cropped file
 * under UCrop.EXTRA_OUTPUT_URI.
 */
public class ImageCropper {

    public static void start(Activity activity, Uri source, float ratio, Size maxSize, Uri destination) {
        UCrop.of(source, destination)
                .withAspectRatio(ratio, 1f)
                .withMaxResultSize(maxSize.getWidth(), maxSize.getHeight())
                .start(activity);
    }
}
