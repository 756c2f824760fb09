package unnamed;

import android.support.v4.util.ArrayMap;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.ui.base.ViewComponent;

import java.util.ArrayList;

/**
 * The album pickers' scan rules: which files a photo album lists, and handing the scanned albums
 * to the screen on the UI thread.
 */
public class AlbumScanHelper {

    /**
     * Same rule as ZsUtils.scanPhoto: width over height strictly between 0.2 and 5, and the file
     * passes MediaFile.defaultFilter (gifs only when allowed).
     */
    public static boolean filterPhoto(boolean gif, MediaFile file) {
        float rate = (file.getWidth() * 1.0f) / file.getHeight();
        return file.defaultFilter(gif) && rate < 5 && rate > 0.2;
    }

    public static void dispatchPhotoAlbums(ViewComponent component, BiCallback<ArrayMap, ArrayList> callback,
                                           ArrayMap<String, ArrayList<MediaFile>> albums, ArrayList<String> sortedKeys) {
        component.postUI(() -> callback.accept(albums, sortedKeys));
    }
}
