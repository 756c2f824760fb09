package unnamed;

import android.support.annotation.NonNull;

import com.selnelio.tools.http.multipart.download.CacheState;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;

/**
 * Download of the font a text package needs before the player prepares: once the download has
 * ended, the font is installed and cached under its name, the loading dialog closes and prepare
 * runs, whether or not the font could be had.
 */
public class FontLoadCallback implements CacheStateListener {
    public final AudioPlayer player;
    public final TextPackage pkg;
    public final String typeface;
    public final Runnable prepare;

    public FontLoadCallback(AudioPlayer player, TextPackage pkg, String typeface, Runnable prepare) {
        this.player = player;
        this.pkg = pkg;
        this.typeface = typeface;
        this.prepare = prepare;
    }

    @Override
    public void onCacheLoading(@NonNull CacheState cacheState) {
    }

    @Override
    public void onCacheReady(@NonNull CacheState cacheState) {
    }

    @Override
    public void onCacheError(@NonNull CacheState cacheState) {
        if (cacheState.isComplete()) {
            FontInstaller.install(cacheState.getFullAbsolutePath(),
                    FontManager.getFontCachePath() + "/" + System.currentTimeMillis(),
                    (success, loaded, path) -> {
                        if (success) {
                            FontManager.typefaceCache.put(typeface, loaded);
                            FontManager.saveFontPath(typeface, path);
                        }
                    });
        }
        if (player.loadingDialog != null) {
            player.loadingDialog.cancelIfAllowed();
        }
        prepare.run();
    }
}
