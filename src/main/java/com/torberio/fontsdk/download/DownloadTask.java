/*
 * Downloads one URL into a temp file through one or more byte-range threads, stores each range's
 * progress so a later start can resume, and renames the temp file to the save path at the end.
 * start either reports an existing saved file as done, or prepares ranges on an AsyncTask and
 * calls resume, which starts a SegmentThread per unfinished range. Threads write at their offset
 * and call notifyChanged, which derives the task status from the ranges and posts to a main-looper
 * Handler that maps it to listener callbacks. Pause and cancel set the status to 3 or 4, which
 * threads check before each write.
 */
package com.torberio.fontsdk.download;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torberio.fontsdk.download.errors.FileUtils;
import com.torberio.fontsdk.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadInfoStore;
import unnamed.SegmentStore;

/**
 * 下载任务，利用数据库记录断点续传信息，多个线程分段下载
 */
public class DownloadTask {
    /**
     * Bound to the main looper, so every DownloadListener callback runs on the main thread.
     */
    public Handler mHandler;
    public DownloadInfo info;
    public List<DownloadSegment> segments;

    public SegmentStore segmentStore;
    public DownloadInfoStore infoStore;
    /**
     * Set once segments are prepared; while true, start skips preparation and calls resume
     * directly, and segment threads stop reading when it becomes false.
     */
    public volatile boolean resuming = false;
    public List<DownloadListener> listeners = new ArrayList<DownloadListener>();
    /**
     * Set on the first status 5 dispatch so success handling runs once; start, pause and cancel do
     * nothing while it is set, and a failed finish clears it.
     */
    public boolean finished = false;
    public int threadCount = 1;
    /**
     * Orders the manager's queue and is passed to Thread.setPriority, which accepts only 1 to 10.
     */
    public int priority = 1;
    public int errorCount = 0;

    public CompletionCallback callback;

    public class TaskHandler extends Handler {
        public TaskHandler(Looper looper) {
            super(looper);
        }

        /**
         * Reads the status when the message is handled, not when it was sent, so queued messages
         * report the latest state. Statuses 4 and 6 clear stored records and the temp file before
         * notifying. For 5, only the first dispatch starts downloadFinished; later listeners
         * return here and hear successed from its onPostExecute.
         */
        public final void dispatchToListener(Message msg, DownloadListener listener) {
            if (listener == null)
                return;
            switch (info.getStatus()) {
                case 0:
                    listener.prepared(info);
                    break;
                case 1:
                    listener.waited(info);
                    break;
                case 2:
                    listener.processing(info);
                    break;
                case 3:
                    listener.paused(info);
                    break;
                case 4:
                    clearTask(DownloadTask.this);
                    listener.canceled(info);
                    break;
                case 5:
                    if (finished)
                        return;
                    finished = true;
                    downloadFinished(DownloadTask.this, listener);
                    break;
                case 6:
                    clearTask(DownloadTask.this);
                    // 下载出错时先清除记录，再与文件错误一样通知失败
                case 8:
                    // msg.what becomes the error code: 403 to 406 from the failure senders, 0 from
                    // a broadcast, or 100 from addListener.
                    listener.failed(info, msg.what);
                    break;
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            // What 100 comes from addListener and carries one listener in obj; any other value
            // goes to every listener.
            if (msg.what == 100) {
                DownloadListener listener = (DownloadListener) msg.obj;
                dispatchToListener(msg, listener);
            } else {
                // With no listeners, success handling still runs once.
                if (listeners.isEmpty() && info.getStatus() == 5 && !finished) {
                    finished = true;
                    downloadFinished(DownloadTask.this, null);
                }
                for (int i = 0; i < listeners.size(); i++) {
                    dispatchToListener(msg, listeners.get(i));
                }
            }
        }
    }

    public DownloadTask(String url, String savePath) {
        this(url, savePath, 1, -1);
    }

    private boolean savedFileExists() {
        return new File(info.getSavePath()).exists();
    }

    public DownloadTask(String url, String saveFile, int threadCount, int fileSize) {
        segments = new ArrayList<DownloadSegment>();
        info = new DownloadInfo(fileSize, 0, url, saveFile, 0);
        this.threadCount = threadCount;
        mHandler = new TaskHandler(Looper.getMainLooper());
        segmentStore = SegmentStore.getInstance();
        infoStore = DownloadInfoStore.getInstance();
    }

    /**
     * 获取下载信息
     *
     * @return DownloadInfo
     */
    public DownloadInfo getInfo() {
        return info;
    }

    /**
     * Runs on an AsyncTask thread and returns false only when probing fails. On a first run the
     * size is split evenly: 1000 bytes over 3 threads gives segLength 333 and ranges 0-332,
     * 333-665 and 666-999, the last taking the remainder.
     */
    private synchronized boolean prepareSegments() {
        segments.clear();
        int downloaded = 0;
        if (isFirst()) {
            if (!probeFileSize()) {
                return false;
            }
            int segLength = info.getFileSize() / threadCount;
            for (int i = 0; i < threadCount - 1; i++) {
                DownloadSegment segment = new DownloadSegment(
                        i, i * segLength, (i + 1) * segLength - 1,
                        0, info.getUrlStr(),
                        0,
                        info.getTempPath()
                );
                segments.add(segment);
            }
            DownloadSegment segment = new DownloadSegment(
                    threadCount - 1,
                    (threadCount - 1) * segLength, info.getFileSize() - 1,
                    0, info.getUrlStr(), 0, info.getTempPath()
            );
            segments.add(segment);
            segmentStore.saveAll(segments);
            infoStore.refresh();
            notifyChanged();
        } else if (info != null && segments.size() < 1) {
            // fileSize is rebuilt as the sum of range lengths, and any range at status 2 or above
            // is stored as 3, so resume restarts it or marks it 5 when already full.
            segments.addAll(segmentStore.getSegments(info.getUrlStr()));
            info.setFileSize(0);
            for (DownloadSegment temp : segments) {
                info.setFileSize(info.getFileSize() + temp.getEndPosition() - temp.getStartPosition() + 1);
                downloaded += temp.getDownloadedBytes();
                if (temp.getStatus() >= 2) {
                    temp.setStatus(3);
                    segmentStore.update(temp);
                }
            }
            info.setComplete(downloaded);
            info.setStatus(3);
        }
        return true;
    }

    /**
     * 探测文件大小并预分配临时文件
     *
     * @return 成功与否
     */
    private boolean probeFileSize() {
        // Identity encoding keeps Content-Length equal to the raw byte count; getContentLength
        // gives -1 when unknown, and the temp file is pre-sized only for a positive length. An
        // unknown size still returns true and start then fails with 403; any exception returns
        // false and start fails with 406.
        HttpURLConnection con = null;
        try {
            con = (HttpURLConnection) new URL(this.info.getUrlStr()).openConnection();
            con.setConnectTimeout(5000);
            con.setRequestMethod("GET");
            con.setRequestProperty("Accept-Encoding", "identity");
            this.info.setFileSize(con.getContentLength());
            File f = new File(this.info.getTempPath());
            FileUtils.prepareFile(f);
            if (this.info.getFileSize() > 0) {
                RandomAccessFile file = new RandomAccessFile(f, "rwd");
                try {
                    file.setLength(this.info.getFileSize());
                } finally {
                    file.close();
                }
            }
            con.disconnect();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (con != null)
                con.disconnect();
        }
        return false;
    }

    /**
     * 判断是否为首次下载：没有分段记录或临时文件已丢失时返回true
     *
     * @return 是否首次下载
     */
    private boolean isFirst() {
        // Also cleans up: with no stored segments a leftover temp file is deleted, and with
        // segments but no temp file delete removes the stored records, so both cases start over.
        boolean exist = segmentStore.hasSegments(info.getUrlStr());
        File tempFile = new File(info.getTempPath());
        if (!exist) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
            return true;
        } else {
            if (!tempFile.exists()) {
                delete();
                return true;
            }
            return false;
        }
    }

    /**
     * A listener gets a targeted what 100 message; null sends what 0 to every listener.
     */
    private void notifyListener(DownloadListener listener) {
        if (listener != null) {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = listener;
            mHandler.sendMessage(msg);
        } else
            mHandler.sendEmptyMessage(0);
    }

    public void notifyListeners() {
        notifyListener(null);
    }

    /**
     * Renames on a background thread; an existing save file counts as success and the temp file is
     * deleted. On success records are cleared and the callback runs on that background thread,
     * then onPostExecute calls successed on every listener; on failure finished is cleared and
     * status 8 with what 405 reaches failed.
     */
    private void downloadFinished(DownloadListener listener) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    boolean result = false;
                    File f = new File(info.getTempPath());
                    File dst = new File(info.getSavePath());
                    if (dst.exists()) {
                        if (f.exists()) {
                            f.delete();
                        }
                        result = true;
                    } else {
                        result = f.renameTo(dst);
                    }

                    if (result) {
                        clearTask(DownloadTask.this);
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                    return result;
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    for (int i = 0; i < listeners.size(); i++) {
                        listeners.get(i).successed(info);
                    }
                } else {
                    finished = false;
                    info.setStatus(8);
                    mHandler.sendEmptyMessage(405);
                }
            }
        };
        task.execute();
    }

    /**
     * 清除下载数据以及对应的数据库记录，某种程序上可以看作是
     * 取消和删除功能的合体
     */
    private synchronized void delete() {
        // Clearing resuming makes running segment threads stop at their next read and makes the
        // next start prepare segments again.
        segments.clear();
        infoStore.delete(info);
        segmentStore.delete(info.getUrlStr());
        FileUtils.deleteFile(info.getTempPath());
        resuming = false;
    }

    /**
     * Status 5 is broadcast at once; with no segments, or while paused or cancelled, nothing is
     * sent. Otherwise the first range at 6, 4 or 2 sets the status, or the last range's status if
     * none: [5, 2, 5] gives 2 and [5, 5, 5] gives 5.
     */
    private synchronized void notifyChanged() {
        int newStatus = 0;
        if (info.getStatus() == 5) {
            notifyListeners();
            return;
        }
        if (segments.size() < 1
                || info.getStatus() == 3
                || info.getStatus() == 4) {
            return;
        }
        newStatus = segments.get(0).getStatus();
        for (DownloadSegment temp : segments) {
            newStatus = temp.getStatus();
            if (temp.getStatus() == 6)
                break;
            if (temp.getStatus() == 4)
                break;
            if (temp.getStatus() == 2)
                break;
        }
        info.setStatus(newStatus);
        // Below 4, a message goes out only once progress has grown more than 102400 bytes since
        // the last one: from 0, 102400 stays silent and 102401 sends.
        if (info.getStatus() < 4) {
            int downloaded = 0;
            for (DownloadSegment temp : segments) {
                downloaded += temp.getDownloadedBytes();
            }
            info.setComplete(downloaded);
            if (info.getComplete() - info.getLastComplete() <= 102400) {
                return;
            }
            info.setLastComplete(info.getComplete());
        }
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 恢复下载，会遍历这个任务所有文件段的下载状态
     * 并分别给它们开启新的线程
     */
    private synchronized void resume() {
        // Full ranges become 5 without a thread, unfinished ranges already at 2 are skipped so a
        // repeated call starts no second thread, and paused ranges at 3 restart from their stored
        // byte count. If every range was full, notifyChanged derives 5 and the success path runs.
        try {
            for (DownloadSegment segment : segments) {
                // A segment at 0 is stored as 1 first. Every segment not already at 2 or fully
                // downloaded gets its own thread.
                if (segment.getStatus() == 0) {
                    segment.setStatus(1);
                    segmentStore.update(segment);
                }
                info.setStatus(2);
                if (segment.getDownloadedBytes() >= segment.getEndPosition() - segment.getStartPosition() + 1) {
                    segment.setStatus(5);
                    segmentStore.update(segment);
                } else if (segment.getStatus() != 2) {
                    segment.setStatus(2);
                    SegmentThread thread = new SegmentThread(segment);
                    thread.setPriority(priority);
                    thread.start();
                }
            }
            notifyChanged();
        } catch (Exception e) {
            // 忽略启动分段线程时的异常
        }
    }

    /**
     * 添加下载监听器
     *
     * @param listener DownloadListener
     */
    public void addListener(DownloadListener listener) {
        // The new listener is sent the current status at once, so one added after completion can
        // still trigger downloadFinished if it has not run.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            notifyListener(listener);
        }
    }

    /**
     * 设置下载完成后的回调
     * @param callback
     */
    public void setCallback(CompletionCallback callback) {
        this.callback = callback;
    }

    /**
     * 移除下载监听器
     *
     * @param listener DownloadListener
     */
    public void removeListener(DownloadListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * 开启下载任务
     */
    public synchronized void start() {
        if (finished) {
            return;
        }
        // 字体下载缓存判断
        if (savedFileExists()) {
            // The saved file counts as complete; its length is narrowed to int for fileSize and
            // complete.
            File f = new File(info.getSavePath());
            info.setStatus(5);
            info.setFileSize((int) f.length());
            info.setComplete(info.getFileSize());
            notifyListeners();
            return;
        }

        // The first start, or one after delete, prepares segments in the background; later starts,
        // such as after pause, go straight to resume.
        if (!resuming) {
            new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    return prepareSegments();
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        // A size of 0 or below, including -1 from an unknown length, fails with
                        // 403.
                        if (info.getFileSize() <= 0) {
                            info.setStatus(6);
                            mHandler.sendEmptyMessage(403);
                        } else {
                            resuming = true;
                            resume();
                        }
                    } else {
                        info.setStatus(6);
                        mHandler.sendEmptyMessage(406);
                    }
                }

            }.execute();
        } else {
            resume();
        }
    }

    /**
     * 暂停下载任务
     */
    public synchronized void pause() {
        if (finished) {
            return;
        }
        // Ranges are stored as 3 so a later resume restarts them from their saved byte counts;
        // status 3 makes threads stop before their next write, and the broadcast reaches
        // ManagerListener.paused.
        for (DownloadSegment s : segments) {
            s.setStatus(3);
            segmentStore.update(s);
        }
        info.setStatus(3);
        notifyListeners();
    }

    /**
     * 取消下载任务，这里的取消不是删除下载完成的文件
     */
    public synchronized void cancel() {
        if (finished) {
            return;
        }
        // Status 4 stops the threads; the dispatch then clears the records and temp file before
        // calling canceled.
        for (DownloadSegment s : segments) {
            s.setStatus(4);
            segmentStore.update(s);
        }
        info.setStatus(4);
        notifyListeners();
    }

    public int getPriority() {
        return this.priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Downloads one range with an HTTP Range request and writes it into the shared temp file at
     * the range's offset.
     */
    public class SegmentThread extends Thread {
        public DownloadSegment segment;

        public SegmentThread(DownloadSegment segment) {
            super();
            this.segment = segment;
        }

        @Override
        public void run() {
            InputStream inputStream = null;
            RandomAccessFile tempFile = null;
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(segment.getUrl()).openConnection();
                con.setConnectTimeout(10000);
                con.setRequestMethod("GET");
                con.setRequestProperty("Accept-Encoding", "identity");
                // Without the temp file the saved progress no longer matches, so the range starts
                // from its first byte.
                if (!FileUtils.exists(info.getTempPath())) {
                    segment.setDownloadedBytes(0);
                }
                // The end is inclusive: start 333, 100 bytes done and end 665 request
                // bytes=433-665, and the file is positioned at 433.
                con.setRequestProperty("Range", "bytes=" + (segment.getStartPosition() + segment.getDownloadedBytes()) + "-" + segment.getEndPosition());
                tempFile = new RandomAccessFile(info.getTempPath(), "rwd");
                tempFile.seek(segment.getStartPosition() + segment.getDownloadedBytes());
                inputStream = con.getInputStream();
                // A reply other than 206 is accepted only when the request covers the whole file
                // from byte 0, since a full body then lines up with the file; otherwise it is
                // treated as a failure.
                if (con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL
                        && (segment.getStartPosition() + segment.getDownloadedBytes() != 0
                        || segment.getEndPosition() != info.getFileSize() - 1)) {
                    throw new IOException("Range not supported");
                }
                byte[] b = new byte[1024 * 100];
                int len;
                while ((len = inputStream.read(b)) != -1) {
                    // Both checks come before the write, so a buffer read after pause, cancel or
                    // delete is dropped.
                    if (info.getStatus() >= 3) {
                        break;
                    }
                    if (!resuming) {
                        break;
                    }
                    tempFile.write(b, 0, len);
                    // Progress is stored after every read of up to 102400 bytes, and the range
                    // becomes 5 once it reaches its length.
                    segment.setDownloadedBytes(segment.getDownloadedBytes() + len);
                    if (segment.getDownloadedBytes() >= segment.getEndPosition() - segment.getStartPosition() + 1) {
                        segment.setStatus(5);
                    }
                    segmentStore.update(segment);
                    if (info.getStatus() == 2) {
                        refreshStatus(DownloadTask.this);
                    }
                }
            } catch (Exception e) {
                // Any error clears records and the temp file, which also stops other threads
                // through resuming; a thread that finds the status already 6 sends nothing.
                clearTask(DownloadTask.this);
                if (info.getStatus() != 6) {
                    info.setStatus(6);
                    mHandler.sendEmptyMessage(404);
                }
            } finally {
                segmentStore.update(segment);
                try {
                    if (inputStream != null)
                        inputStream.close();
                    if (tempFile != null)
                        tempFile.close();
                    if (con != null)
                        con.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static helpers reach private members from outside the class; each reads, writes or forwards
     * one member.
     */
    public static DownloadInfo getInfo(DownloadTask taskPtr) {
        return taskPtr.info;
    }

    public static boolean setFinished(DownloadTask taskPtr, boolean fin) {
        taskPtr.finished = fin;
        return fin;
    }

    public static void clearTask(DownloadTask taskPtr) {
        taskPtr.delete();
    }

    public static boolean isFinished(DownloadTask taskPtr) {
        return taskPtr.finished;
    }

    public static List getListeners(DownloadTask taskPtr) {
        return taskPtr.listeners;
    }

    public static CompletionCallback getCallback(DownloadTask taskPtr) {
        return taskPtr.callback;
    }

    public static Handler getHandler(DownloadTask taskPtr) {
        return taskPtr.mHandler;
    }

    public static boolean prepareSegments(DownloadTask taskPtr) {
        return taskPtr.prepareSegments();
    }

    public static void downloadFinished(DownloadTask taskPtr, DownloadListener listener) {
        taskPtr.downloadFinished(listener);
    }

    public static boolean setResuming(DownloadTask taskPtr, boolean resume) {
        taskPtr.resuming = resume;
        return resume;
    }

    public static SegmentStore getSegmentStore(DownloadTask taskPtr) {
        return taskPtr.segmentStore;
    }

    public static void resumeTask(DownloadTask taskPtr) {
        taskPtr.resume();
    }

    public static boolean isResuming(DownloadTask taskPtr) {
        return taskPtr.resuming;
    }

    public static void refreshStatus(DownloadTask taskPtr) {
        taskPtr.notifyChanged();
    }
}
