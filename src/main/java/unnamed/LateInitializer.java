package unnamed;

import android.app.Application;

import com.selnelio.tools.StorageMgr;

/**
 * Last step of ApplicationBase's sync setup: starts the library parts that need the application
 * once the storage volumes are known.
 */
public final class LateInitializer {
    public static void init(Application application) {
        StorageMgr.init(application);
    }
}
