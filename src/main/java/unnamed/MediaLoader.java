package unnamed;

import android.provider.MediaStore;

import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.ui.base.ViewComponent;

import java.util.ArrayList;

/**
 * Loads media lists from the system store on a pool thread and reports them on the UI thread.
 */
public class MediaLoader {

    /**
     * The device's videos, newest first.
     */
    public static void loadRecent(ViewComponent host, ValueCallback<ArrayList> callback) {
        TaskPoolFactory.getGlobal().submit(() -> {
            ArrayList<MediaFile> files = MediaScanner.queryVideos(host.getAppContext(), null, null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC", null);
            host.postUI(() -> callback.onComplete(files));
        });
    }
}
