/*
 * Initializes the font SDK once per process and keeps the directories it was given. init picks a
 * root directory, falling back to a folder named after the package on external storage when dir is
 * empty. It places zip and cache subfolders under that root and configures FontCenter with an app
 * id read from ThirdHelper's config. The application is stored only after every step succeeds.
 * Later calls return true without doing anything, while a failure returns false and leaves
 * application null, so the next call retries.
 */
package third.fontmgr;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;

import com.selnelio.tools.log.Logcat;
import com.torberio.fontsdk.FontCenter;

import java.io.File;

import third.common.ThirdHelper;

public class FontMgr {

    private final static Logcat LOGCAT = Logcat.obtain(FontMgr.class);
    private static Application application;
    private static String rootDir;
    private static String cacheDir;
    private static String zipDir;

    private FontMgr() {
    }

    public static boolean init(Application app, String dir) {
        if (application == null) {
            try {
                if (TextUtils.isEmpty(dir)) {
                    dir = new File(Environment.getExternalStorageDirectory(), app.getPackageName()).getAbsolutePath();
                }

                FontMgr.rootDir = dir;
                FontMgr.zipDir = rootDir + "/zip/";
                FontMgr.cacheDir = rootDir + "/cache/";

                FontCenter.initFontCenter(ThirdHelper.getConfig("fontMgrAppId"), app);
                FontCenter.getInstance().onUse();
                FontCenter.getInstance().setFolder_font(zipDir);
                FontCenter.getInstance().setFolder_cache(cacheDir);

                LOGCAT.e("字体管家初始化成功");

                application = app;
            } catch (Exception e) {
                LOGCAT.exception(e);
                return false;
            }
        }
        return true;
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static String getCacheDir() {
        return cacheDir;
    }

    public static String getZipDir() {
        return zipDir;
    }
}
