package unnamed;

import android.graphics.Typeface;

import com.selnelio.tools.file.FileKits;

/**
 * Installs a downloaded font file: copies it to the target path and loads the typeface from there.
 * The callback runs before install returns, with the target path on success or a message on
 * failure.
 */
public final class FontInstaller {

    public interface Callback {
        void onInstalled(boolean success, Typeface typeface, String pathOrMessage);
    }

    private FontInstaller() {
    }

    public static void install(String downloadedPath, String targetPath, Callback callback) {
        if (!FileKits.syncCopy(downloadedPath, targetPath, true)) {
            callback.onInstalled(false, null, "字体安装失败");
            return;
        }
        Typeface typeface;
        try {
            typeface = Typeface.createFromFile(targetPath);
        } catch (Exception e) {
            typeface = null;
        }
        if (typeface == null) {
            callback.onInstalled(false, null, "字体文件无效");
        } else {
            callback.onInstalled(true, typeface, targetPath);
        }
    }
}
