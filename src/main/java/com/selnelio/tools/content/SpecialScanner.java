/*
 * Looks for media files in a set of fixed directories relative to the storage roots. scanMusics
 * joins each registered relative path to the internal and external roots that StorageMgr reports,
 * then lists the direct children of each resulting directory. It keeps the files that have a MIME
 * type and pass the caller's filter. registerScanDirs adds more relative paths to the shared set
 * that later scans use.
 */
package com.selnelio.tools.content;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.StorageMgr;
import com.selnelio.tools.media.MediaKits;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SpecialScanner {

    private static final ArrayMap<String, String> INTER_SCAN_DIRS;

    private static final Set<String> CLOUD_SCAN_DIRS;

    static {
        INTER_SCAN_DIRS = new ArrayMap<>();
        INTER_SCAN_DIRS.put("酷我", "KuwoMusic/music/");
        INTER_SCAN_DIRS.put("酷狗", "kgmusic/download/");
        INTER_SCAN_DIRS.put("qq音乐", "qqmusic/song/");
        INTER_SCAN_DIRS.put("网易云音乐", "netease/cloudmusic/Music/");

        CLOUD_SCAN_DIRS = new HashSet<>();
        CLOUD_SCAN_DIRS.add("KuwoMusic/music/");
        CLOUD_SCAN_DIRS.add("kgmusic/download/");
        CLOUD_SCAN_DIRS.add("qqmusic/song/");
        CLOUD_SCAN_DIRS.add("netease/cloudmusic/Music/");
    }

    private SpecialScanner() {

    }

    public static void registerScanDirs(String... dirs) {
        // The set ignores duplicates and has no defined iteration order, so directories are not
        // scanned in registration order.
        CLOUD_SCAN_DIRS.addAll(Arrays.asList(dirs));
    }

    /**
     * filter must not be null once any file qualifies, since onFilter is called on it.
     */
    static List<MediaFile> scanMusics(MediaScanner.MediaFilter filter) {
        final List<MediaFile> musics = new ArrayList<>();
        // 翻查云端目录
        final List<String> scanDirs = new ArrayList<>();
        for (String key : CLOUD_SCAN_DIRS) {
            if (StorageMgr.hasInternal()) {
                scanDirs.add(StorageMgr.getInternal() + File.separator + key);
            }
            if (StorageMgr.hasExternal()) {
                scanDirs.add(StorageMgr.getExternal() + File.separator + key);
            }
        }
        // 执行扫描
        for (String dir : scanDirs) {
            File file = new File(dir);
            File[] files = file.listFiles();
            // listFiles returns null for a missing or unreadable directory; such a directory is
            // skipped.
            if (null == files) continue;
            for (File item : files) {
                // 首先判断是否可以创建
                final String mimeType = MediaKits.getMimeType(item.getAbsolutePath());
                // Only direct children are checked; subdirectories fail isFile() and are not
                // searched.
                if (item.isFile()
                        && !TextUtils.isEmpty(mimeType)
                        && !TextUtils.isEmpty(item.getName())) {
                    // A failure while building the MediaFile or inside the filter is printed, and
                    // that file is skipped without stopping the scan.
                    try {
                        final MediaFile mediaFile = new MediaFile(item.getAbsolutePath());
                        if (filter.onFilter(mediaFile)) {
                            musics.add(mediaFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return musics;
    }

}
