/*
 * Keeps the app's storage directories in a shared map. Also holds a small record of one mounted
 * volume's path, state and whether it is removable.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage roots found by ApplicationBase's volume scan, under "internal", "external" and "temp".
 */
public final class StorageUtils {
    public static final Map<String, File> storageDirs = new HashMap<>(3);

    public static final class MountedInfo {
        public String path;
        public String state;
        public boolean removable;

        public MountedInfo(String path) {
            this.path = path;
        }

        public boolean isAvailable() {
            // A volume counts as available only when its state is exactly MEDIA_MOUNTED. Any other
            // state, or null, does not count.
            return Environment.MEDIA_MOUNTED.equals(state);
        }
    }
}
