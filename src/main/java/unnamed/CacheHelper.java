package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's cache directory: clear empties it (the directory itself stays).
 */
public final class CacheHelper {

    public static void clear(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                FileUtils.deleteRecursively(file);
            }
        }
    }
}
