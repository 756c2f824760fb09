/*
 * Keeps a name-to-Typeface cache backed by a persistent name-to-path store, so fonts loaded from
 * files survive restarts. Lookups try the cache, then the stored path, which is checked by
 * actually creating a Typeface from it. Fonts enter the store by scanning fontsDir, or by copying
 * a content Uri into fontsDir on the global task pool. A separate preference flag and a stored Uri
 * hand one pending external font Uri from saveOutFontUri to one later takeOutFontUri.
 */
package unnamed;

import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.concurrent.TaskPoolFactory;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.selnelio.tools.data.ValueCallback;
import com.selnelio.dao.kv.KVManager;
import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.CoreApplication;
import com.evvimex.zishuo.model.MFont;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontManager {
    /**
     * Scan and import folder on external storage; the static block creates it if absent.
     */
    public static final File fontsDir =  new File(Environment.getExternalStorageDirectory(),"zsFonts");
    public static final File fontCacheDir = WorkspaceManager.get(AppFileProvider.class).getFile("fontCache");
    public static final ArrayMap<String,Typeface> typefaceCache = new ArrayMap<>();
    public static final ArrayMap<String,String> fontPaths = new ArrayMap<>();
    public static KeyValueStoreApi fontPrefs ;

    static {
        // The key-value layer is initialized before the PrefsEditor is built on it.
        KVManager.init(CoreApplication.getInstance());
        fontPrefs = new PrefsEditor("kvEntry_typeface_name_path");
        if (!fontsDir.exists()){
            fontsDir.mkdirs();
        }
        if (!fontCacheDir.exists()){
            fontCacheDir.mkdirs();
        }
    }

    /**
     * Registers the bundled bold font under the key that getTypeface falls back to. Until this
     * runs, that fallback is null.
     */
    public static void loadDefaultTypeface(@NonNull AssetManager manager){
        Typeface typeface = Typeface.createFromAsset(manager,"SourceHanSansCN-Bold.otf");
        typefaceCache.put("系统加粗",typeface);
    }

    public static void saveFontPath(@NonNull String fontName,@NonNull String path){
        fontPrefs.putString(fontName,path).commit();
    }

    public static String getFontPath(@NonNull String fontName){
        return fontPaths.get(fontName);
    }

    /**
     * Checks the cache, then the stored path. A stored path that no longer yields a Typeface is
     * deleted, so later calls skip it.
     */
    public static boolean hasFont(@NonNull String fontName){
        if (typefaceCache.containsKey(fontName) && typefaceCache.get(fontName)!=null){
            return true;
        }
        String path = fontPrefs.getString(fontName,"");

        if (isValidFontFile(fontName,path)){

            return true;
        }

        if (fontPrefs.contains(fontName)){
            fontPrefs.remove(fontName).commit();
        }

        return false;
    }

    public static String getFontCachePath(){
        return fontCacheDir.getAbsolutePath();
    }
    /**
     * Valid means both strings are non-empty, FileUtils.areValidPaths accepts the path, and
     * Typeface.createFromFile succeeds. Any exception, such as for a missing or corrupt file,
     * gives false.
     */
    public static boolean isValidFontFile(String fontName,String path){
        try {
            return !TextUtils.isEmpty(fontName) && !TextUtils.isEmpty(path) && FileUtils.areValidPaths(path) && Typeface.createFromFile(path) != null;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return false;
    }
    /**
     * Loads and caches a font from its stored path on first use. An unknown or broken font returns
     * the default bold face instead.
     */
    public static Typeface getTypeface(@NonNull String fontName){
        if (typefaceCache.get(fontName)!=null){
            return typefaceCache.get(fontName);
        }
        String path = fontPrefs.getString(fontName,"");

        if (isValidFontFile(fontName,path)){
            Typeface typeface = Typeface.createFromFile(path);
            typefaceCache.put(fontName,typeface);

            return typeface;
        }

        return typefaceCache.get("系统加粗");
    }

    /**
     * Walks fontsDir recursively and keeps the .otf, .ttf, .tcf and .ttc files that load, saving
     * each name-to-path pair as it goes. A file name repeated in another subfolder overwrites the
     * earlier path.
     */
    public static List<MFont> listLocalFonts(){
        List<MFont> fonts = new ArrayList<>();
        List<String> pathList = FileUtils.listFilesRecursive(fontsDir.getAbsolutePath());
        for (String path: pathList){
            if (path.endsWith(".otf")||path.endsWith(".ttf")
                    ||path.endsWith(".tcf")||path.endsWith(".ttc")){
                // The name is the text between the last slash and the last dot, e.g.
                // /sdcard/zsFonts/serif/Kai.ttf gives Kai.
                String name = path.substring(path.lastIndexOf("/")+1,path.lastIndexOf("."));
                if (isValidFontFile(name,path)){
                    // The font id is the Base64 of the path bytes.
                    fonts.add(MFont.createOutFont(Base64Encoder.encode(path.getBytes()),name,path));
                    fontPrefs.putString(name,path).commit();
                }


            }
        }
        return fonts;
    }

    /**
     * Copies the Uri into fontsDir on the global task pool and reports the new font name, or null
     * on failure, through callback. An empty Uri path or name returns without calling it.
     */
    public static void importFont(@NonNull Uri uri,@NonNull ContentResolver resolver,@NonNull ValueCallback<String> callback){
        String fontPath = uri.getPath();
        if (fontPath == null || TextUtils.isEmpty(fontPath)){
            return;
        }
        // Keeps the extension: a Uri path ending in /Kai.ttf names the font Kai.ttf and copies it
        // to fontsDir/Kai.ttf.
        String fontName = fontPath.substring(fontPath.lastIndexOf("/") + 1);

        if (TextUtils.isEmpty(fontName)) {
            return;
        }

        final String newPath = fontsDir.getAbsolutePath() + "/" + fontName;

        FileUtils.Callback saveCallback = (path,isSucceed) -> {
            try{
                // Creating the Typeface proves the copy is a usable font; only then is it cached
                // and stored. Any exception here still completes the callback with null.
                Typeface typeface = Typeface.createFromFile(newPath);
                if (isSucceed && typeface!=null) {
                   typefaceCache.put(fontName,typeface);
                   fontPrefs.putString(fontName,newPath).commit();
                }

                callback.onComplete(!isSucceed || typeface ==null ? null : fontName);
            }catch (Exception e){
                callback.onComplete(null);
            }
        };

        FileUtils.areValidPaths(newPath);

        TaskPoolFactory.getGlobal().submit(()->{
            FileUtils.saveUriToFile(resolver, uri, newPath,saveCallback);
        });
    }


    public static void saveOutFontUri(@NonNull Uri uri) {
        ApplicationBase.setPrefFlag("SP_KEY_DOWN_FONT_TASK");
        new PrefsEditor("zs_out_fonts").putParcelable("out_font_uri", uri).commit();
    }

    /**
     * Returns null when no Uri is pending. Otherwise it clears the flag first, so a second call
     * returns null until saveOutFontUri runs again.
     */
    public static Uri takeOutFontUri() {
        if (!ApplicationBase.getPrefFlag("SP_KEY_DOWN_FONT_TASK")) return null;

        ApplicationBase.instance.preferences.edit().putBoolean("SP_KEY_DOWN_FONT_TASK", false).apply();
        return new PrefsEditor("zs_out_fonts").getParcelable("out_font_uri", Uri.class);
    }
}
