/*
 * Records one download task (url, target file, sizes, state and error) and persists it with Java
 * serialization to a hidden file named "." plus the task name. read loads the record for a
 * directory, url and name, or builds and stores a fresh one when the file is missing, unreadable,
 * of the wrong type or tied to another url; store writes it back. Both lock on the class, so
 * callers in one process reach the record files one at a time. Transient fields such as context,
 * progress and error live only in memory and come back null or zero after a load.
 */
package com.selnelio.tools.http.multipart.download;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import com.selnelio.tools.security.EncryptKits;
import com.selnelio.tools.file.FileKits;
import unnamed.KeepMethod;
import com.selnelio.tools.log.Logcat;

@KeepMethod
public final class CacheState implements Serializable {

    /**
     * Changing this makes records already on disk fail to deserialize; read then deletes them and
     * replaces them with fresh ones.
     */
    public static final long serialVersionUID = -5253377581207808485L;
    public static transient Logcat logcat = Logcat.obtain(CacheState.class);

    public static final String CONFIG_INTERNAL_PATH = "transfer";
    /**
     * Prefixing the task name with a dot keeps the record as a hidden file beside the data file it
     * describes.
     */
    public static final String CONFIG_NAME_PREFIX = ".";

    /**
     * 状态: 等待执行
     */
    public static final int STATE_WAITING = 0x01;
    /**
     * 状态: 即将开始
     */
    public static final int STATE_START = 0x02;
    /**
     * 状态: 传输中
     */
    public static final int STATE_TRANSFER = 0x04;
    /**
     * 状态: 暂停
     */
    public static final int STATE_PAUSE = 0x08;
    /**
     * 状态: 恢复
     */
    public static final int STATE_RESUME = 0x10;
    /**
     * 状态: 取消
     */
    public static final int STATE_CANCEL = 0x20;
    /**
     * 状态: 错误
     */
    public static final int STATE_ERROR = 0x40;
    /**
     * 状态: 重置
     */
    public static final int STATE_RESET = 0x80;
    /**
     * 状态: 完成
     */
    public static final int STATE_COMPLETE = 0x100;
    /**
     * 状态: 无
     */
    public static final int STATE_NONE = 0;

    /**
     * Negative codes for task failures; in this class only CODE_ERROR_CACHE is assigned, by a
     * failed store.
     */
    public transient static final int CODE_ERROR_CACHE = -1;
    public transient static final int CODE_ERROR_NETWORK = -2;
    public transient static final int CODE_ERROR_CREATE = -3;

    public String url;
    public String name;
    public String contentType = "";
    public String dir;
    /**
     * Not serialized; read assigns it on every return path through its finally block.
     */
    public transient Context context;

    /**
     * size is the expected total and length the bytes held; when read builds a fresh record, both
     * start at the data file's on-disk size.
     */
    public long size;
    public long length;
    public boolean completed;

    /**
     * Initializers run only on construction, so a loaded record keeps the times it was saved with.
     */
    public long createTime = System.currentTimeMillis();
    public long lastModified = createTime;
    public String save;
    /**
     * 状态
     *
     * @see #STATE_NONE
     * @see #STATE_CANCEL
     * @see #STATE_ERROR
     * @see #STATE_COMPLETE
     * @see #STATE_PAUSE
     * @see #STATE_RESET
     * @see #STATE_TRANSFER
     * @see #STATE_START
     * @see #STATE_WAITING
     * @see #STATE_RESUME
     */
    public int state = STATE_NONE;
    public int code = 0;
    public transient CacheException exception;
    public transient String error = "";
    public transient float progress;
    public transient float bandwidth;
    public transient Object tag;

    public CacheState(String name, String url) {
        this(name, url, null);
    }

    public CacheState(String name, String url, String save) {
        this.name = name;
        this.url = url;
        this.save = save;
    }

    /**
     * Mutates save: an empty or nonexistent save is overwritten with dir, so later stores and
     * getSave report dir.
     */
    private String getConfigPath() {
        if (TextUtils.isEmpty(save) || !FileKits.isFilesExist(save))
            save = dir;
        return save;
    }

    /**
     * 读取任务信息, 相同路径path下已存在同名不同url的缓存任务时, 任务信息会被重置
     */
    public static synchronized CacheState read(@NonNull Context context, @Nullable String path, @NonNull String url, @Nullable String name) {
        FileInputStream in = null;
        ObjectInputStream sin = null;
        CacheState state = null;

        File cacheFormat = null;

        try {
            // The record path is path + separator + "." + name, e.g. downloads and a.zip give
            // downloads/.a.zip.
            cacheFormat = new File(path + File.separator + CONFIG_NAME_PREFIX + name);
            if (!cacheFormat.exists() || !cacheFormat.isFile()) {
                state = new CacheState(name, url);
                state.dir = path;
                // A new record treats an existing data file as already cached: a 2048-byte file
                // sets size and length to 2048, so getCachePercent gives 1.
                state.length = state.size = FileKits.getFileSize(state.dir + File.separator + name);
                // store may fail, in which case the returned record carries STATE_ERROR and
                // CODE_ERROR_CACHE.
                store(context, state);
                return state;
            }

            in = new FileInputStream(cacheFormat);
            sin = new ObjectInputStream(in);

            Object cache = sin.readObject();
            if (cache instanceof CacheState) {
                state = (CacheState) cache;

                // A stored record with a null url throws here and is rebuilt by the catch block.
                if (!state.url.equals(url)) {
                    FileKits.deleteFile(cacheFormat);
                    state = new CacheState(name, url);
                    state.dir = path;
                    state.length = state.size = FileKits.getFileSize(state.dir + File.separator + name);
                    store(context, state);
                    return state;
                }
            }

            // the stored object is not a task record
            if (null == state) {
                state = new CacheState(name, url);
                state.dir = path;
                state.length = state.size = FileKits.getFileSize(state.dir + File.separator + name);
                store(context, state);
                return state;
            }

        } catch (Exception e) {
            // Any failure, such as a corrupt file or a class mismatch, deletes the record file and
            // builds a fresh record as in the missing-file case.
            FileKits.deleteFile(cacheFormat);

            logcat.exceptionD(e);

            if (null == state)
                state = new CacheState(name, url);
            state = new CacheState(name, url);
            state.dir = path;
            state.length = state.size = FileKits.getFileSize(state.dir + File.separator + name);
            store(context, state);
            return state;
        } finally {
            // Runs after every return above, so each returned object gets context; the code check
            // below does not apply to those earlier returns.
            if (null == state)
                state = new CacheState(name, url);

            state.context = context;

            try {
                if (null != in)
                    in.close();
                if (null != sin)
                    sin.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached only for a loaded record with a matching url; unless it was saved with
        // CODE_ERROR_CACHE, its persisted state becomes STATE_RESET, so isDownloading reports
        // false until a transfer updates it.
        if (-1 != state.code)
            state.state = STATE_RESET;

        return state;
    }

    /**
     * 写入任务信息
     */
    public static synchronized boolean store(@NonNull Context context, @NonNull CacheState state) {
        FileOutputStream out = null;
        ObjectOutputStream sout = null;

        try {
            // Writes every non-transient field over any earlier record at the same path.
            out = new FileOutputStream(state.getConfigPath() + File.separator + CONFIG_NAME_PREFIX + state.name);
            sout = new ObjectOutputStream(out);

            sout.writeObject(state);
            sout.flush();
            sout.close();

            return true;
        } catch (Exception e) {
            // Failure shows both in the false result and on the record itself: STATE_ERROR, the
            // exception message and CODE_ERROR_CACHE.
            logcat.exceptionW(e);

            state.state = STATE_ERROR;
            state.error = e.getLocalizedMessage();
            state.code = CODE_ERROR_CACHE;
            return false;
        } finally {
            // Closes streams left open when writing throws; on success they were already closed in
            // the try.
            try {
                if (null != out)
                    out.close();
                if (null != sout)
                    sout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public int getBandwidth() {
        // Scales bandwidth by 1000 and rounds, e.g. 0.0256 gives 26.
        return Math.round(bandwidth * 1000);
    }

    public float getCachePercent() {
        // Returns a fraction from 0 to 1, not a percentage, e.g. 512 of 2048 gives 0.25; a zero
        // size returns 0 instead of NaN or infinity.
        return 0 == size ? 0 : length * 1F / size;
    }

    public int getCode() {
        return code;
    }

    public String getContentType() {
        return contentType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDir() {
        return dir;
    }

    public String getError() {
        // Prefers the exception's message; otherwise joins error, "C-", code and ")", e.g. timeout
        // with code -2 gives timeoutC--2).
        if (null != exception)
            return exception.getLocalizedMessage();
        else
            return new StringBuilder()
                    .append(error)
                    .append("C-")
                    .append(code)
                    .append(")")
                    .toString();
    }

    public String getFullAbsolutePath() {
        // Path of the data file; when save falls back to dir, the record file sits beside it as
        // dir/.name.
        return dir + File.separator + name;
    }

    public long getLastModified() {
        return lastModified;
    }

    public long getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public float getProgress() {
        return progress;
    }

    public String getSave() {
        return save;
    }

    public long getSize() {
        return size;
    }

    public int getState() {
        return state;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isComplete() {
        // Needs a positive size, length equal to size and the on-disk file matching it, e.g. 2048
        // for all three; a true result also sets state to STATE_COMPLETE, while false leaves state
        // unchanged.
        completed = size > 0 && size == length && new File(getFullAbsolutePath()).length() == size;

        if (completed)
            state = STATE_COMPLETE;

        return completed;
    }

    public boolean isDownloading() {
        // Uses equality tests, not bit masks: WAITING, START, TRANSFER, RESUME and any value
        // outside the listed constants, combined flags included, count as downloading.
        return STATE_NONE != state
                && STATE_RESET != state
                && STATE_PAUSE != state
                && STATE_COMPLETE != state
                && STATE_ERROR != state
                && STATE_CANCEL != state;
    }

    public static String uri2file(String uri) {
                // Derives the name by passing the uri to EncryptKits.MD5 with false as the flag.
                return EncryptKits.MD5(uri, false);
    }

    @Override
    public String toString() {
        // Lists the persisted fields plus error; context, exception, progress, bandwidth and tag
        // are left out.
        return new StringBuilder("CacheState{")
                .append("save='").append(save).append('\'')
                .append(", url='").append(url).append('\'')
                .append(", name='").append(name).append('\'')
                .append(", dir='").append(dir).append('\'')
                .append(", contentType='").append(contentType).append('\'')
                .append(", size=").append(size)
                .append(", length=").append(length)
                .append(", completed=").append(completed)
                .append(", createTime=").append(createTime)
                .append(", lastModified=").append(lastModified)
                .append(", state=").append(state)
                .append(", code=").append(code)
                .append(", error=").append(error)
                .append('}')
                .toString();
    }
}
