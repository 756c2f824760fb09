package unnamed;

import android.content.Context;

/**
 * App-wide helpers.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The last part of the key that AppConfiguration joins to open its encrypted config. That part
     * belonged to the app's native library, which is not in the tree: it is not rebuilt here, so
     * the part is empty and the config stays closed.
     */
    public static String getKeyPart(Context context) {
        return "";
    }
}
