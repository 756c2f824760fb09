/*
 * Lays out the app's file workspace under its app-specific external files directory. getRoot
 * supplies the base path, and the three overridden lists tell the FileWorkspace base class which
 * subdirectory names are regular storage, temporary storage and cache storage.
 */
package com.evvimex.zishuo.base;

import android.content.Context;

import com.selnelio.tools.file.FileWorkspace;

import java.io.File;

public class AppFileProvider extends FileWorkspace {
    protected AppFileProvider(Context context) {
        super(context);
    }

    @Override
    public File getRoot() {
        // The empty type asks for the root of the app-specific external files directory rather
        // than a typed subfolder; Android returns null here when shared storage is unavailable.
        return mContext.getExternalFilesDir("");
    }

    public static final String DIR_TEXTURES  = "textures";//贴图
    public static final String DIR_MUSIC  = "music";//音乐
    public static final String DIR_VIDEO  = "video";//视频
    public static final String DIR_SAVED  = "saved";//已保存图片和视频
    public static final String DIR_MAKE  = "make";//图片和视频处理生成过程文件
    public static final String DIR_YUV  = "yuv";//特效生成过程文件

    public static final String DIR_TEMP  = "temp";//临时文件
    public static final String DIR_HTTP  = "http";//缓存文件
    public static final String DIR_WEB  = "web";//Web资源
    public static final String DIR_LOG  = "log";//日志
    public static final String DIR_VIDEO_CACHE  = "videoCache";//视频缓存
    public static final String DIR_FONT_CACHE  = "fontCache";//字体缓存
    public static final String DIR_SOUND  = "text2sound";//文字转语音

    @Override
    protected String[] getRelativeDirs() {
        // Persistent folders for textures, music, video, saved output and the two processing work
        // areas.
        return new String[]{
                DIR_TEXTURES,
                DIR_MUSIC,
                DIR_VIDEO,
                DIR_SAVED,
                DIR_MAKE,
                DIR_YUV
        };
    }

    @Override
    protected String[] getRelativeTempDirs() {
        // Only the temp folder is classed as temporary.
        return new String[]{
                DIR_TEMP
        };
    }

    @Override
    protected String[] getRelativeCacheDirs() {
        // Logs, web resources and text-to-speech output are classed as cache along with the HTTP,
        // video and font caches.
        return new String[]{
                DIR_HTTP,
                DIR_LOG,
                DIR_WEB,
                DIR_VIDEO_CACHE,
                DIR_FONT_CACHE,
                DIR_SOUND
        };
    }

    @Override
    public boolean isPrivate() {
        // Returns true with no condition, matching a root that lies in app-specific storage.
        return true;
    }
}
