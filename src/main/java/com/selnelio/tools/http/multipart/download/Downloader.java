/*
 * Queues file downloads, one CacheTask per URL, on a shared thread pool, and lets callers pause,
 * resume, cancel and query them. Each Downloader instance keeps its own url-to-task map of the
 * tasks it submitted, while a static map registers live tasks across all instances. Instance
 * methods act on the former and the static g-prefixed methods on the latter. Submitting first
 * prunes registered tasks that are not downloading, then skips or replaces a URL that is already
 * registered, and finally records the task in both maps before handing it to the executor.
 */
package com.selnelio.tools.http.multipart.download;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.selnelio.tools.concurrent.TaskPoolFactory;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.log.Logcat;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class Downloader {

    private static final Logcat LOGCAT = Logcat.obtain(Downloader.class);
    /**
     * One pool shared by every instance, so downloads from all Downloaders compete for the same
     * threads.
     */
    private static final ThreadPoolExecutor EXECUTOR =
            TaskPoolFactory.create(10, 1000, 10, 0);
    /**
     * Keyed by URL. A URL present here counts as a duplicate for any instance's submit, and the
     * static query and control methods read only this map.
     */
    private final static Map<String, CacheTask> GLOBAL_TASKS = new ConcurrentHashMap<>();
    /**
     * Main-thread handler given to the throwaway tasks built by the state queries, independent of
     * any handler passed to get.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Assigned once, from the first instance's application context.
     */
    private static Application sApplication;
    private final Context mContext;
    /**
     * Defaults to the main looper and is replaced in the constructor when a non-null handler is
     * passed. Every task this instance submits is built with it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, CacheTask> mTasks = Collections.synchronizedMap(new ArrayMap<String, CacheTask>());

    private Downloader(Context context, Handler handler) {
        // Keeping the application context rather than the caller's context lets the cast below to
        // Application hold on Android.
        mContext = context.getApplicationContext();
        if (sApplication == null) {
            sApplication = (Application) mContext;
        }

        if (handler != null) {
            mHandler = handler;
        }
    }

    public static synchronized Downloader get(Context context) {
        return get(context, null);
    }

    public static synchronized Downloader get(Context context, Handler handler) {
        // Each call builds a new instance, so tasks submitted through one Downloader are not in
        // another's mTasks. The static methods reach all of them.
        return new Downloader(context, handler);
    }

    public synchronized TransferController[] submit(String fileDir, TransferListener listener, String... btUrls) {
        return submit(fileDir, listener, null, btUrls);
    }

    public synchronized TransferController[] submit(String fileDir, TransferListener listener, Object tag, String... btUrls) {
        return submit(fileDir, listener, false, tag, btUrls);
    }

    /**
     * 批量提交下载任务
     */
    public synchronized TransferController[] submit(String fileDir, TransferListener listener,
                                                    boolean forceReDownload, Object tag, String... btUrls) {
        // 从内存中清除那些无用的任务
        trimTasks();

        // Sized for every URL, although duplicates may leave the result shorter.
        List<TransferController> controllers = new ArrayList<>(btUrls.length);
        synchronized (Downloader.class) {
            for (String url : btUrls) {
                // Example: btUrls {a, b, c} with b registered and forceReDownload false. b is
                // logged and skipped, and the returned array holds two controllers, for a and c,
                // so its indices do not line up with btUrls.
                if (GLOBAL_TASKS.containsKey(url)) {
                    if (forceReDownload) {
                        remove(url);
                    } else {
                        LOGCAT.d("\u53d1\u73b0\u91cd\u590d\u4efb\u52a1\uff0curl-->" + url);
                        continue;
                    }
                }

                CacheTask task = new CacheTask(mContext, mHandler, url, fileDir, listener, tag);
                // The delete runs after the task is built because the target path comes from the
                // task's own state rather than from the arguments.
                if (forceReDownload) // 强制重新下载
                    FileKits.deleteFile(task.getState().getFullAbsolutePath());
                LOGCAT.d("\u63d0\u4ea4\u4e0b\u8f7d\u4efb\u52a1--->" + url);
                // 创建下载目录
                FileKits.prepareDirs(fileDir);
                controllers.add(pushTask(task));
            }
        }

        return controllers.toArray(new TransferController[0]);
    }

    public synchronized TransferController submit(String fileDir, String filename,
                                                  TransferListener listener, String btUrl) {
        return submit(fileDir, filename, listener, btUrl, false);
    }

    public synchronized TransferController submit(String fileDir, String filename,
                                                  TransferListener listener, String btUrl,
                                                  boolean forceReDownload) {
        return submit(fileDir, filename, listener, btUrl, forceReDownload, null);
    }

    /**
     * 提交下载任务
     */
    public synchronized TransferController submit(String fileDir, String filename,
                                                  TransferListener listener, String btUrl,
                                                  boolean forceReDownload, Object tag) {
        LOGCAT.d("\u63d0\u4ea4\u4e0b\u8f7d\u4efb\u52a1--->" + btUrl);
        // 创建下载目录
        FileKits.prepareDirs(fileDir);

        // 从内存中清除那些无用的任务
        trimTasks();

        synchronized (Downloader.class) {
            if (GLOBAL_TASKS.containsKey(btUrl)) {
                if (forceReDownload) {
                    remove(btUrl);
                } else {
                    LOGCAT.d("\u53d1\u73b0\u91cd\u590d\u4efb\u52a1\uff0curl-->" + btUrl);
                    // A duplicate without forceReDownload yields null rather than a controller, so
                    // callers must check for it.
                    return null;
                }
            }

            // 强制重新下载
            if (forceReDownload) {
                // Here the path is known from fileDir and filename, so the old file is deleted
                // before the task is created.
                FileKits.deleteFile(new File(fileDir, filename));
            }

            return pushTask(new CacheTask(mContext, mHandler, btUrl, fileDir, filename, listener, tag));
        }
    }

    private synchronized TransferController pushTask(CacheTask task) {
        // Registering in both maps before submitting lets a getState, pause or cancel issued right
        // after submit find the task even before the executor starts it. It also makes later
        // submits of the same URL count as duplicates.
        GLOBAL_TASKS.put(task.getState().url, task);
        mTasks.put(task.getState().url, task);
        EXECUTOR.submit(task);
        return new TransferController(task);
    }

    /**
     * 根据状态获取下载任务数量
     *
     * @param state 状态
     * @return 任务数
     */
    public int getTaskCount(int state) {
        int count = 0;
        // Keys come from this instance, but states are read through the static getState, that is
        // from GLOBAL_TASKS. A URL missing there contributes nothing.
        for (String url : mTasks.keySet()) {
            CacheState cacheState = getState(url);
            if (cacheState != null && state == cacheState.state) {
                count++;
            }
        }

        return count;
    }

    public static int getGTaskCount(int state) {
        int count = 0;
        for (String key : GLOBAL_TASKS.keySet()) {
            CacheState cacheState = getState(key);
            if (cacheState != null && state == cacheState.state) {
                count++;
            }
        }

        return count;
    }

    public void pause(String url) {
        // A null or empty url applies the pause to every task this instance submitted.
        if (TextUtils.isEmpty(url)) {
            for (String key : mTasks.keySet()) {
                mTasks.get(key).pause();
            }
        } else {
            CacheTask task = mTasks.get(url);
            if (task != null) {
                task.pause();
            } else {
                LOGCAT.d("Task not exit.");
            }
        }
    }

    public static void gPause(String url) {
        // A null or empty url pauses every registered task of every instance.
        if (TextUtils.isEmpty(url)) {
            for (CacheTask t : GLOBAL_TASKS.values()) {
                t.pause();
            }
        } else {
            CacheTask task = GLOBAL_TASKS.get(url);
            if (task != null) {
                task.pause();
            } else {
                LOGCAT.d("Task not exit.");
            }
        }
    }

    public void resume(String url) {
        if (TextUtils.isEmpty(url)) {
            for (String key : mTasks.keySet()) {
                mTasks.get(key).resume();
            }
        } else {
            CacheTask task = mTasks.get(url);
            if (task != null) {
                task.resume();
            } else {
                LOGCAT.d("Task not exit.");
            }
        }
    }

    public static void gResume(String url) {
        if (TextUtils.isEmpty(url)) {
            for (CacheTask t : GLOBAL_TASKS.values()) {
                t.resume();
            }
        } else {
            CacheTask task = GLOBAL_TASKS.get(url);
            if (task != null) {
                task.resume();
            } else {
                LOGCAT.d("Task not exit.");
            }
        }
    }

    public void cancel(String... btUrls) {
        // With no URLs every task of this instance is cancelled. Iteration holds the mTasks lock,
        // as iterating a Collections.synchronizedMap view requires. Cancelled tasks stay in both
        // maps until trimTasks or remove drops them.
        if (btUrls == null || btUrls.length == 0) {
            synchronized (mTasks) {
                for (String key : mTasks.keySet()) {
                    mTasks.get(key).cancel();
                }
            }
        } else {
            for (String url : btUrls) {
                CacheTask task = mTasks.get(url);
                if (task != null) {
                    task.cancel();
                } else {
                    LOGCAT.d("Task not exit.");
                }
            }
        }
    }

    public static void gCancel(String... btUrls) {
        if (btUrls == null || btUrls.length == 0) {
            for (CacheTask t : GLOBAL_TASKS.values()) {
                t.cancel();
            }
        } else {
            for (String url : btUrls) {
                CacheTask task = GLOBAL_TASKS.get(url);
                if (task != null) {
                    task.cancel();
                } else {
                    LOGCAT.d("Task not exit.");
                }
            }
        }
    }

    // ------------------------------------------
    // 便捷调用区
    // -------------------------------------------

    /**
     * 获取状态(没有开始下载也可获取到下载状态)
     */
    public CacheState getState(String fileDir, String url) {
        // The task is never submitted or registered, so no download starts. It is built with the
        // static HANDLER, not this instance's handler.
        return new CacheTask(mContext, HANDLER, url, fileDir).getState();
    }

    /**
     * 获取状态(没有开始下载也可获取到下载状态)
     */
    public CacheState getState(String fileDir, String filename, String url) {
        return new CacheTask(mContext, HANDLER, url, fileDir, filename).getState();
    }

    public boolean isDownloaded(String fileDir, String filename, String url) {
        // The state code is compared against STATE_COMPLETE on a fresh, unsubmitted task.
        return CacheState.STATE_COMPLETE == new CacheTask(mContext, HANDLER, url, fileDir, filename)
                .getState().getState();
    }

    public boolean isDownloaded(String fileDir, String url) {
        return CacheState.STATE_COMPLETE == new CacheTask(mContext, HANDLER, url, fileDir)
                .getState().getState();
    }

    /**
     * Only registered tasks are found. URLs never submitted, or already pruned by trimTasks or
     * remove, give null.
     */
    public static CacheState getState(String btUrl) {
        CacheTask task = GLOBAL_TASKS.get(btUrl);
        if (task != null) {
            return task.getState();
        }
        LOGCAT.d("task not exit.");
        return null;
    }

    /**
     * Returns true on the first URL whose registered task reports downloading. Unregistered URLs
     * count as not downloading, and an empty argument list gives false.
     */
    public static boolean isDownloading(String... urls) {
        for (String url : urls) {
            CacheState state = getState(url);
            if (state != null && state.isDownloading()) {
                return true;
            }
        }

        return false;
    }

    synchronized void trimTasks() {
        // URLs are collected first and removed afterwards, so the tasks are destroyed only after
        // the scan over GLOBAL_TASKS is complete.
        List<String> trashes = new ArrayList<>();
        for (CacheTask task : GLOBAL_TASKS.values()) {
            if (task != null && task.getState() != null
                    && !TextUtils.isEmpty(task.getState().getUrl())
                    && !isDownloading(task.getState().getUrl())) {
                trashes.add(task.getState().getUrl());
            }
        }
        for (String url : trashes) {
            remove(url);
        }
    }

    synchronized void remove(String url) {
        // The task is destroyed only when one was registered under this URL. For an unknown URL
        // the call only clears this instance's map entry.
        CacheTask task = GLOBAL_TASKS.remove(url);
        mTasks.remove(url);
        if (task != null) {
            task.destroy();
        }
    }
}
