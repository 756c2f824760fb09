/*
 * Keeps a name-to-Typeface cache backed by a persistent KV entry that maps font names to file
 * paths, so fonts imported from outside the app survive restarts. Lookups check the cache, then
 * load from the stored path if that file still yields a Typeface, and otherwise fall back to the
 * default font that prepareDefaultTypeface caches. Imported fonts are copied into a zsFonts folder
 * on external storage, and a flag plus a stored Uri record a pending import for one later read.
 * The static initializer sets up KVManager and creates both font folders on first use of the
 * class.
 */
package com.evvimex.zishuo.util;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.selnelio.dao.kv.KVEntry;
import com.selnelio.dao.kv.KVManager;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.security.EncryptKits;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.model.MFont;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 负责管理通过外部文件导入的字体
 */
public class ZsTypefaceMgr {
    /**
     * 外部导入的字体在手机存储上的路径
     */
    private static final File ZS_OUT_FONTS_DIR = new File(Environment.getExternalStorageDirectory(), "zsFonts");

    /**
     * 中台下载的字体缓存路径
     */
    private static final File ZS_INNER_FONTS_DIR = WorkspaceManager.get(AppFileProvider.class).getFile("fontCache");

    /**
     * 初始化的时候加载默认的字体
     */
    private static final String DEFAULT_FONT_PATH = "SourceHanSansCN-Bold.otf";

    /**
     * 默认字体的名字
     */
    public static final String DEFAULT_FONT_NAME = "系统加粗";

    private static final ArrayMap<String, Typeface> TYPEFACE_CACHE = new ArrayMap<>();

    /**
     * Memory only: URLs saved here are lost on restart, unlike the KV-backed paths.
     */
    private static final ArrayMap<String, String> TYPEFACE_DOWN_URLS = new ArrayMap<>();

    static {
        KVManager.init(CoreApplication.getInstance());
        sFontStoragePathKVEntry = KVManager.serializedEntry("kvEntry_typeface_name_path");

        ensureDirExisted(ZS_OUT_FONTS_DIR);
        ensureDirExisted(ZS_INNER_FONTS_DIR);
    }

    /**
     * Assigned in the static block above; because this declaration has no initializer it leaves
     * that value alone, whereas adding "= null" would erase it after the block runs.
     */
    private static KVEntry sFontStoragePathKVEntry;

    public static void prepareDefaultTypeface(AssetManager assetManager) {
        Typeface default_font = Typeface.createFromAsset(assetManager, DEFAULT_FONT_PATH);
        // getTypefaceByName falls back to this entry, so that fallback is null until this has run.
        TYPEFACE_CACHE.put(DEFAULT_FONT_NAME, default_font);
    }

    public static boolean isFontAvailable(String fontName) {
        // A name counts as available if cached, or if its stored path still loads; a stale path
        // entry is removed, so a deleted "/x/A.ttf" stored under "A" drops "A" and returns false.
        if (TYPEFACE_CACHE.containsKey(fontName) && TYPEFACE_CACHE.get(fontName) != null) {
            return true;
        } else {
            String targetPath = sFontStoragePathKVEntry.getString(fontName, "");
            if (isLegalFont(fontName, targetPath)) {
                return true;
            } else if (sFontStoragePathKVEntry.containsKey(fontName)) {
                sFontStoragePathKVEntry.remove(fontName).commit();
                return false;
            } else {
                return false;
            }
        }
    }

    public static void cacheFont(String fontName, Typeface typeface) {
        TYPEFACE_CACHE.put(fontName, typeface);
    }

    public static void saveFontDownUrl(String fontName, String downUrl) {
        TYPEFACE_DOWN_URLS.put(fontName, downUrl);
    }

    public static void saveFontStoragePath(String fontName, String path) {
        sFontStoragePathKVEntry.put(fontName, path).commit();
    }

    private static boolean isLegalFont(String fontName, String targetPath) {
        try {
            // The checks short-circuit, so createFromFile is tried only for an existing file, and
            // any exception it throws yields false.
            if (!TextUtils.isEmpty(fontName)
                    && !TextUtils.isEmpty(targetPath)
                    && FileKits.isFilesExist(targetPath)
                    && Typeface.createFromFile(targetPath) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 将外部打开App时传入的字体复制到本地
     */
    public static void copyOutFont2Local(Uri fontUri, ContentResolver contentResolver, ValueCallback<String> callback) {
        String dir = fontUri.getPath();
        if (dir == null || TextUtils.isEmpty(dir)) {
            return;
        }

        // The key is the last path segment with its extension: a Uri path "/docs/Foo.ttf" gives
        // "Foo.ttf". Returning early on an empty path or name never invokes the callback.
        String fontFullName = dir.substring(dir.lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(fontFullName)) {
            return;
        }

        String targetPath = ZS_OUT_FONTS_DIR.getAbsolutePath() + "/" + fontFullName;
        // Cache and KV are updated only when the copy reports success and the file loads; the
        // callback then gets the name, or null for any failure.
        FileKits.copyFile(fontUri, contentResolver, targetPath, true, (param, state) -> {
            try {
                Typeface tmp = Typeface.createFromFile(targetPath);

                if (state && tmp != null) {
                    TYPEFACE_CACHE.put(fontFullName, tmp);
                    sFontStoragePathKVEntry.put(fontFullName, targetPath).commit();
                }

                callback.onComplete(state && tmp != null ? fontFullName : null);
            } catch (Exception e) {
                callback.onComplete(null);
            }
        });
    }

    /**
     * 从保存的外部字体文件路径中得到的MFont对象
     */
    public static List<MFont> loadOutFontsByKVEntry() {
        String[] storedNames = sFontStoragePathKVEntry.allKeys();
        List<MFont> result = new ArrayList<>(storedNames.length);
        Set<String> listedPaths = new HashSet<>();
        for (String fullFontName : storedNames) {
            String targetPath = sFontStoragePathKVEntry.getString(fullFontName, "");
            try {
                // listedPaths.add returns false for a path already seen, so a file stored under
                // two names, such as "Foo.ttf" from an import and "Foo" from a scan, is listed
                // once; its id is the MD5 of the path.
                if (isLegalFont(fullFontName, targetPath) && listedPaths.add(targetPath)) {
                    result.add(MFont.createOutFont(EncryptKits.MD5(targetPath, false), fullFontName, targetPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static List<MFont> loadOutFontsByFile() {
        List<MFont> result = new ArrayList<>();
        for (String path : FileKits.getAllFiles(ZS_OUT_FONTS_DIR.getAbsolutePath())) {
            if (path.endsWith(".otf") || path.endsWith(".ttf") || path.endsWith(".tcf") || path.endsWith(".ttc")) {
                // The name runs between the last '/' and the last '.', so
                // "/sdcard/zsFonts/Foo.ttf" gives "Foo"; each legal file is also written into the
                // KV entry.
                String fullFontName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                if (isLegalFont(fullFontName, path)) {
                    result.add(MFont.createOutFont(EncryptKits.MD5(path, false), fullFontName, path));
                    sFontStoragePathKVEntry.put(fullFontName, path).commit();
                }
            }
        }
        return result;
    }

    public static void recordDownOutFontTask(Uri outFontUri) {
        // The flag is set before the Uri is stored, and getDownOutFontUri reads the Uri only while
        // the flag is true.
        CoreApplication.setPrefFlag(SP_KEY_DOWN_FONT_TASK);
        KVManager.serializedEntry("zs_out_fonts")
                .put("out_font_uri", outFontUri)
                .commit();
    }

    private static final String SP_KEY_DOWN_FONT_TASK = "SP_KEY_DOWN_FONT_TASK";

    public static Uri getDownOutFontUri() {
        Uri uri = null;
        if (!CoreApplication.getPrefFlag(SP_KEY_DOWN_FONT_TASK)) {
            return uri;
        }
        // Clearing the flag before reading makes the pending Uri one-shot: a second call returns
        // null until recordDownOutFontTask runs again.
        CoreApplication.instance.preferences.edit().putBoolean(SP_KEY_DOWN_FONT_TASK, false).apply();
        uri = KVManager.serializedEntry("zs_out_fonts").getParcelable("out_font_uri", Uri.class);
        return uri;
    }

    private static void ensureDirExisted(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static String getZsInnerFontsDirPath() {
        return ZS_INNER_FONTS_DIR.getAbsolutePath();
    }

    public static String getFontDownUrl(String fontName) {
        return TYPEFACE_DOWN_URLS.get(fontName);
    }

    public static Typeface getTypefaceByName(String name) {
        Typeface typeface = TYPEFACE_CACHE.get(name);
        if (typeface != null) {
            return typeface;
        } else {
            String fontPath = sFontStoragePathKVEntry.getString(name, "");
            if (isLegalFont(name, fontPath)) {
                // A face loaded from a stored path is cached, so later calls skip the file check.
                Typeface loaded = Typeface.createFromFile(fontPath);
                TYPEFACE_CACHE.put(name, loaded);
                return loaded;
            } else {
                return TYPEFACE_CACHE.get(DEFAULT_FONT_NAME);
            }
        }
    }
}
