/*
 * Concrete workspace rooted at the app-specific external files directory and marked private, so
 * the base class writes a .nomedia marker there. It declares two resource, two temp and three
 * cache folder names, which the base constructor creates under the root, and clean with no path
 * targets all seven.
 */
package com.selnelio.tools.file;

import android.content.Context;

import java.io.File;

public class FileProviderSample extends FileWorkspace {
    public static final String DIR_MUSIC = "music";
    public static final String DIR_TEXTURES = "textures";
    public static final String DIR_TEMP = "temp";
    public static final String DIR_RECOGNIZE = "recognize";
    public static final String DIR_WEB = "web";
    public static final String DIR_HTTP = "http";
    public static final String DIR_LOG = "log";

    /**
     * Protected; WorkspaceManager builds it reflectively through this single-Context constructor.
     */
    protected FileProviderSample(Context mContext) {
        super(mContext);
    }

    @Override
    public File getRoot() {
        return mContext.getExternalFilesDir("");
    }

    @Override
    public boolean isPrivate() {
        return true;
    }

    @Override
    protected String[] getRelativeDirs() {
        return new String[]{ DIR_TEXTURES, DIR_MUSIC };
    }

    @Override
    protected String[] getRelativeTempDirs() {
        return new String[]{ DIR_RECOGNIZE, DIR_TEMP };
    }

    @Override
    protected String[] getRelativeCacheDirs() {
        return new String[]{ DIR_HTTP, DIR_LOG, DIR_WEB };
    }
}
