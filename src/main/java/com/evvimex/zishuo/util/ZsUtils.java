/*
 * Wraps MediaScanner.scan for videos, photos, music and mixed photo-video sets and uses
 * component.postUI to hand each result to its callback; it also unpacks a zipped font with Zip4j
 * and loads it as a Typeface. Video and music scans pull the list stored under
 * "MediaScanner.defaultAsset" from the result map, while the photo scans pass the whole map and
 * the failure list on.
 */
package com.evvimex.zishuo.util;

import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;

import com.selnelio.tools.compress.ZipCallback;
import com.selnelio.tools.compress.zip.Zip4j;
import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.content.MediaScanner;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.data.ValueCallback2;
import com.selnelio.tools.data.ValueCallback3;
import com.selnelio.ui.base.ViewComponent;

import java.io.File;
import java.util.ArrayList;

public class ZsUtils {

    /**
     * 扫描所有视频
     */
    public static void scanVideos(
            ViewComponent component,
            long minSizeByte,
            long maxSizeByte,
            ValueCallback<ArrayList<MediaFile>> callback) {
        // Size bounds are inclusive at both ends: with min 1024 and max 2048, files of exactly
        // 1024 and 2048 bytes pass, provided defaultFilter also accepts them.
        MediaScanner.scan(component.getAppContext(),
                2,
                0,
                1,
                true,
                file -> file.defaultFilter()
                        && file.getSize() >= minSizeByte && file.getSize() <= maxSizeByte,
                null, (params, failList) -> {
                    // The map value is cast unchecked to ArrayList<MediaFile> and is null if the
                    // key is absent.
                    @SuppressWarnings("unchecked")
                    ArrayList<MediaFile> result =
                            params.get("MediaScanner.defaultAsset");
                    component.postUI(() -> callback.onComplete(result));
                });
    }

    /**
     * 扫描所有图片
     */
    public static void scanPhoto(
            ViewComponent component,
            MediaScanner.MediaFilter mediaFilter,
            boolean filterDefect,
            ValueCallback2<ArrayMap<String, ArrayList<MediaFile>>, ArrayList<String>> callback) {
        // A supplied mediaFilter replaces the default entirely, so filterDefect is then ignored.
        MediaScanner.scan(component.getAppContext(),
                1,
                1,
                1,
                true,
                mediaFilter == null ? file -> {
                    // Width over height must lie strictly between 0.2 and 5: 1000x250 gives 4.0
                    // and passes, 1000x200 gives 5.0 and fails; a zero height gives Infinity or
                    // NaN in float math, which fails both tests.
                    float rate = (file.getWidth() * 1.0f) / file.getHeight();
                    return file.defaultFilter(filterDefect) && rate < 5 && rate > 0.2;
                } : mediaFilter,
                null, (result, failed) -> {
                    component.postUI(() -> callback.onValued(result, failed));
                });
    }

    /**
     * 扫描默认文件夹下音乐
     */
    public static void scanMusic(
            ViewComponent component,
            ValueCallback<ArrayList<MediaFile>> callback) {
        MediaScanner.scan(component.getAppContext(),
                3,
                0, 4, false, MediaFile::defaultFilter, null,
                (arrayMap, arrayList) -> component.postUI(() -> {
                    // Only the default asset list is delivered; the failure list is not passed on.
                    callback.onComplete(arrayMap.get("MediaScanner.defaultAsset"));
                }));
    }

    /**
     * 扫描图片视频集合
     */
    public static void scanPhotoVideo(
            ViewComponent component,
            MediaScanner.MediaFilter mediaFilter,
            boolean filterDefect,
            ValueCallback2<ArrayMap<String, ArrayList<MediaFile>>, ArrayList<String>> callback) {
        MediaScanner.scan(component.getAppContext(),
                0,
                1,
                1,
                true,
                mediaFilter == null ? file -> {
                    // Same strict 0.2 to 5 aspect-ratio default as scanPhoto.
                    float rate = (file.getWidth() * 1.0f) / file.getHeight();
                    return file.defaultFilter(filterDefect) && rate < 5 && rate > 0.2;
                } : mediaFilter,
                null, (result, failed) -> {
                    component.postUI(() -> callback.onValued(result, failed));
                });
    }


    /**
     * 解压字体
     */
    public static void unZipFont(
            String zipFontFilePath,
            String targetOutDirPath,
            ValueCallback3<Boolean, Typeface, String> callback) {
        Zip4j.unzip(zipFontFilePath, targetOutDirPath, null, true, new ZipCallback() {
            @Override
            public void onComplete(String zipFilePath, boolean state, String msg) {
                if (state) {
                    // Success needs exactly one file under assets/fonts/ inside the output folder;
                    // a missing folder, no files or several files report the unzip failure
                    // message.
                    File file = new File(targetOutDirPath + "/assets/fonts/");
                    if (file.exists() && file.listFiles().length == 1) {
                        String fontPath = file.listFiles()[0].getAbsolutePath();
                        try {
                            // A font file that cannot be loaded throws into the catch, which
                            // reports false with the unrecognized-font message.
                            Typeface tmp = Typeface.createFromFile(fontPath);
                            if (tmp != null) {
                                callback.onValued(true, tmp, fontPath);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onValued(false, null, "无法识别的字体");
                        }
                    } else {
                        callback.onValued(false, null, "解压字体文件失败");
                    }
                } else {
                    callback.onValued(false, null, "解压字体文件失败");
                }
            }
        });
    }
}
