/*
 * Base for a directory workspace: subclasses supply a root, a private flag and three lists of
 * relative folder names, and the constructor creates them once. Every accessor joins the root with
 * a relative path, so callers always pass paths relative to the root. Size queries and clean walk
 * the same three lists, and toString reports the current total size, measured on disk at each
 * call.
 */
package com.selnelio.tools.file;

import android.content.Context;
import android.text.TextUtils;

import com.selnelio.tools.CommonKits;
import com.selnelio.tools.log.Logcat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 用于管理文件工作区目录
 */
public abstract class FileWorkspace implements Workspace {
    protected final Logcat logcat = Logcat.obtain(this);
    protected final Context mContext;
    private final String mRoot;
    private final boolean mPrivate;
    private final boolean mPrepared;

    /**
     * Calls the subclass's abstract methods before the subclass constructor body runs, so
     * overrides may use only mContext, which is set first here, and not the subclass's own fields.
     */
    protected FileWorkspace(Context context) {
        this.mContext = context;
        // Captured once, so every later path is built from this value rather than from a fresh
        // getRoot call.
        this.mRoot = getRoot().getAbsolutePath();
        this.mPrivate = isPrivate();
        // init reads mRoot, so it must run after mRoot is assigned.
        this.mPrepared = init(mContext);
        // Logging this calls toString, which measures every folder on disk.
        logcat.e("初始化结果: " + this);
    }

    /**
     * 获取工作目录
     */
    public abstract File getRoot();

    /**
     * 返回是否私有目录，私有目录下会生成默认的 .nomedia 文件
     */
    public abstract boolean isPrivate();

    /**
     * 获取资源目录 获取临时资源目录 获取缓存目录
     */
    protected abstract String[] getRelativeDirs();
    protected abstract String[] getRelativeTempDirs();
    protected abstract String[] getRelativeCacheDirs();

    /**
     * 1024 × 1024 × 100 = 104,857,600 bytes; in this class only toString reads it, and nothing
     * here enforces it.
     */
    public long getCacheMaxSize() {
        return 1024L * 1024 * 100;
    }

    /**
     * A root failure is only logged and the subfolders are still tried, but the first subfolder
     * that fails returns false and leaves the rest of the list uncreated.
     */
    private boolean init(Context context) {
        // 准备主工作空间
        if (!FileKits.prepareDirs(mRoot)) {
            logcat.e(String.format("主目录(%s)创建失败!!!", mRoot));
        }

        // 私有工作区需要创建 '.nomedia' 文件
        if (isPrivate()) {
            FileKits.markNoMedia(mRoot);
        }

        // 为目前的目录创建子资源目录
        String[] allDirs = CommonKits.concatArray(getRelativeDirs(),
                getRelativeCacheDirs(), getRelativeTempDirs());

        for (String dir : allDirs) {
            if (!FileKits.prepareDirs(getFile(dir).getAbsolutePath())) {
                logcat.e(String.format("目录(%s)创建失败!!!", getFile(dir).getAbsolutePath()));
                return false;
            }
        }

        return true;
    }

    /**
     * 获取主目录中文件大小
     *
     * @param relativePath 需要获取文件大小的目录，为空时统计全部子目录
     * @return 文件夹大小
     */
    @Override
    public final long getFileSize(String relativePath) {
        // Null or empty sums all three lists, for example folders of 2, 0 and 5 bytes give 7;
        // files directly in the root outside those folders are not counted.
        if (TextUtils.isEmpty(relativePath)) {
            long totalSize = 0;

            for (String dir : CommonKits.concatArray(getRelativeDirs(),
                    getRelativeCacheDirs(), getRelativeTempDirs())) {
                totalSize += FileKits.getFileSize(getFile(dir));
            }

            return totalSize;
        } else return FileKits.getFileSize(getFile(relativePath));
    }

    /**
     * 以当前时间戳为文件名生成一个文件
     *
     * @param dirPath 目录
     * @param suffix  后缀
     * @return 文件路径
     */
    @Override
    public File generateFileByTimestamp(String dirPath, String suffix) {
        // The name is the current millisecond time, for example 1000 with suffix "jpg" gives
        // "1000.jpg", so two calls in the same millisecond return the same file; nothing is
        // created on disk.
        return new File(mRoot + File.separator + dirPath,
                System.currentTimeMillis() + (TextUtils.isEmpty(suffix) ? "" : "." + suffix));
    }


    /* 获取对应的工作区域的文件 */
    @Override
    public File getFile(String relativePath) {
        // Builds a path only and does not check or create anything on disk.
        return new File(mRoot + File.separator + relativePath);
    }


    /* 根据文件名获取文件 */
    @Override
    public File getFile(String relativeDir, String name) {
        return new File(getFile(relativeDir), name);
    }


    @Override
    public InputStream openInputFile(String relativePath) throws IOException {
        return new FileInputStream(mRoot + File.separator + relativePath);
    }

    /**
     * 打开一个 {@link FileOutputStream} 操作工作区指定路径下的文件，注意需要自行处理关闭流事件
     *
     * @param relativePath 文件路径
     * @return 成功返回写文件流
     * @throws IOException 若文件无法打开，抛出IO异常
     */
    @Override
    public final OutputStream openWriteFile(String relativePath) throws IOException {
        return new FileOutputStream(mRoot + File.separator + relativePath);
    }

    @Override
    public final InputStream openAsset(String fileName) throws IOException {
        // Reads from the app's packaged assets, not from the workspace root.
        return mContext.getAssets().open(fileName, 0);
    }

    /**
     * 清理该工作目录缓存文件
     *
     * @param relativePath 指定删除的缓存文件夹
     * @return 清理的大小
     */
    @Override
    public long clean(String relativePath) {
        // A given path deletes just that folder, cache or not; a null or empty path deletes the
        // cache, temp and resource folders in that order and sums the sizes FileKits reports.
        long size = 0;

        if (!TextUtils.isEmpty(relativePath)) {
            size += FileKits.deleteFile(true, getFile(relativePath).getAbsolutePath());
        } else {
            for (String dir : getRelativeCacheDirs())
                size += FileKits.deleteFile(true, getFile(dir).getAbsolutePath());

            for (String dir : getRelativeTempDirs())
                size += FileKits.deleteFile(true, getFile(dir).getAbsolutePath());

            for (String dir : getRelativeDirs())
                size += FileKits.deleteFile(true, getFile(dir).getAbsolutePath());
        }

        logcat.e(FileKits.getMB(size) + "MB files cleaned.");
        return size;
    }


    @Override
    public String toString() {
        return "FileWorkspace{" +
                "root='" + mRoot + '\'' +
                ", private=" + mPrivate +
                ", size=" + getFileSize(null) +
                ", maxSize=" + getCacheMaxSize() +
                ", prepared=" + mPrepared +
                '}';
    }
}
