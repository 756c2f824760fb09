/*
 * Downloads one URL into a local file and resumes from the bytes already on disk by sending an
 * HTTP Range header that starts at the stored length. The constructors load a saved CacheState for
 * the URL and the target file. run() then executes on a worker thread: it checks for a finished
 * copy and for network access, streams the body into a RandomAccessFile, and finally stores the
 * state and removes the task from the Downloader. Progress and results travel as messages to a
 * Handler, which calls the TransferListener. pause(), resume(), cancel() and destroy() can be
 * called from other threads and steer the read loop through two volatile flags.
 */
package com.selnelio.tools.http.multipart.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selnelio.tools.R;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.log.Logcat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import javax.net.ssl.SSLHandshakeException;

/**
 * 断点续传
 */
final class SliceCacheTask implements Runnable, Handler.Callback {
    private static Logcat logcat = Logcat.obtain(SliceCacheTask.class);
    /**
     * Message codes read by handleMessage; MSG_TRANSFER carries progress updates as well as pause
     * and resume notices.
     */
    private static final int MSG_START = 0x01;
    private static final int MSG_TRANSFER = 0x02;
    private static final int MSG_END = 0x03;

    /**
     * Built on the looper of the handler passed in, with this task as its callback, so listener
     * calls run on that looper's thread and not on the download thread.
     */
    private final Handler handler;
    /**
     * Shared progress record returned by getState(); run() and the control methods both write its
     * state field.
     */
    private CacheState cacheConfig;
    private final Context context;
    /**
     * Set by cancel() or destroy() from another thread; run() checks it before the loop, on each
     * chunk and in the catch block.
     */
    private volatile boolean isCancel;
    /**
     * While true, the read loop sleeps in 100 ms steps after the chunk in hand has been read.
     */
    private volatile boolean isPause;
    private TransferListener listener;
    private URL connectUrl;
    private String path;
    /**
     * Kept in fields so the finally block can close them and cancel() can disconnect from another
     * thread.
     */
    private HttpURLConnection connection;
    private RandomAccessFile raf;
    private BufferedInputStream inputStream;

    /**
     * Works out at construction time whether the file is already complete and, if not, takes the
     * file's current size as the resume offset.
     */
    SliceCacheTask(Context context, Handler handler, String uri, String dir, String fileName, Object tag) {
        this.context = context;
        this.handler = new Handler(handler.getLooper(), this);
        this.cacheConfig = CacheState.read(context, dir, uri, fileName);
        cacheConfig.tag = tag;
        this.cacheConfig.state = CacheState.STATE_WAITING;
        this.path = cacheConfig.dir + File.separator + cacheConfig.name;
        // A copy counts as cached only when the flag is set and the stored length, the stored size
        // and the real file size all agree; a 1000-byte record with a 900-byte file resumes from
        // 900.
        if (cacheConfig.completed && cacheConfig.length == cacheConfig.size
                && cacheConfig.size == FileKits.getFileSize(path)) {
            logcat.e("已经缓存");
            cacheConfig.state = CacheState.STATE_COMPLETE;
        } else {
            cacheConfig.completed = false;
            // 如果该路径存在，获取到文件的长度
            if (FileKits.isFilesExist(path)) {
                cacheConfig.length = FileKits.getFileSize(path);
            } else {
                // 设置文件长度为0
                cacheConfig.length = 0;
            }
        }
    }

    /**
     * Names the file from the URL via CacheState.uri2file; a failure while reading the state,
     * parsing the URL or preparing the directory marks the task failed with code -1 and posts an
     * end message.
     */
    SliceCacheTask(Context context, Handler handler, String uri, String dir, TransferListener listener, Object tag) {
        this.context = context;
        this.handler = new Handler(handler.getLooper(), this);
        this.listener = listener;
        try {
            this.cacheConfig = CacheState.read(context, dir, uri, CacheState.uri2file(uri));
            this.cacheConfig.tag = tag;
            this.connectUrl = new URL(uri);
            this.path = cacheConfig.dir + File.separator + cacheConfig.name;
            FileKits.prepareDirs(cacheConfig.dir);
            // A stored failure state is reported to the listener at once; run() then returns early
            // because of STATE_ERROR.
            if (CacheState.STATE_ERROR == cacheConfig.state) {
                postAction(MSG_END);
            } else {
                this.cacheConfig.state = CacheState.STATE_WAITING;
            }
        } catch (Exception e) {
            this.cacheConfig.tag = tag;
            this.cacheConfig.state = CacheState.STATE_ERROR;
            this.cacheConfig.error = e.getLocalizedMessage();
            this.cacheConfig.code = -1;
            postAction(MSG_END);
            logcat.exception(e);
        }
    }

    /**
     * Same as the URL-named constructor, but the file name is given and a setup failure gets code
     * -2.
     */
    SliceCacheTask(Context context, Handler handler, String uri, String dir, String file,
                   TransferListener listener, Object tag) {
        this.context = context;
        this.handler = new Handler(handler.getLooper(), this);
        this.listener = listener;

        try {
            this.cacheConfig = CacheState.read(context, dir, uri, file);
            this.cacheConfig.tag = tag;
            this.connectUrl = new URL(uri);
            this.path = cacheConfig.dir + File.separator + cacheConfig.name;
            FileKits.prepareDirs(cacheConfig.dir);
            if (CacheState.STATE_ERROR == cacheConfig.state) {
                postAction(MSG_END);
            } else {
                this.cacheConfig.state = CacheState.STATE_WAITING;
            }

        } catch (Exception e) {
            this.cacheConfig.tag = tag;
            this.cacheConfig.state = CacheState.STATE_ERROR;
            this.cacheConfig.error = e.getLocalizedMessage();
            this.cacheConfig.code = -2;
            postAction(MSG_END);
            logcat.e(cacheConfig.error);
        }
    }

    /**
     * The cancel path calls the listener directly on the handler thread and sets STATE_RESET only
     * after onEnd returns.
     */
    private void endCancelled() {
        // The cancel state is set at once on the calling thread, so getState() shows it before the
        // listener runs.
        cacheConfig.state = CacheState.STATE_CANCEL;
        handler.post(() -> {
            listener.onEnd(cacheConfig);
            cacheConfig.state = CacheState.STATE_RESET;
        });
    }

    @Override
    public void run() {
        // A task cancelled, or failed while being built (STATE_ERROR), never opens a connection.
        if (isCancel || CacheState.STATE_ERROR == cacheConfig.state) {
            logcat.w("Failed to start task -> uri: " + cacheConfig.getUrl() + "; state: " + cacheConfig.state);
            return;
        }

        try {
            // The file is checked again on every run, since it may have grown or vanished after
            // construction; the length found here becomes the Range start.
            cacheConfig.state = CacheState.STATE_WAITING;

            // 判断文件是否已经缓存
            if (cacheConfig.completed && cacheConfig.length == cacheConfig.size
                    && cacheConfig.size == FileKits.getFileSize(path)) {
                logcat.e("已经缓存");
                cacheConfig.state = CacheState.STATE_COMPLETE;
                postAction(MSG_END);
                return;
            } else {
                cacheConfig.completed = false;
                // 如果该路径存在，获取到文件的长度
                if (FileKits.isFilesExist(path)) {
                    cacheConfig.length = FileKits.getFileSize(path);
                } else {
                    // 设置文件长度为0
                    cacheConfig.length = 0;
                }
            }

            // With no network the task ends at once with code -2 and a NET_EXCEPTION, before any
            // connection is opened.
            if (!SystemKits.networkAvailable(context)) {
                logcat.e("网络不可用");
                cacheConfig.state = CacheState.STATE_ERROR;
                cacheConfig.error = "Network unavailable";
                cacheConfig.code = -2;
                cacheConfig.exception = new CacheException(CacheException.NET_EXCEPTION,
                        context.getString(R.string.prompt_network_unavailable) + "(C-1000)");
                postAction(MSG_END);
                return;
            }

            // 任务开始
            cacheConfig.state = CacheState.STATE_START;
            // onStart is posted before connecting, so a listener can receive a start followed by
            // an error end.
            postAction(MSG_START);
            connection = (HttpURLConnection) this.connectUrl.openConnection();
            connection.setRequestMethod("GET"); // 设置请求方法为GET
            connection.setConnectTimeout(8 * 1000); // 设置连接超时时间为8秒
            // Each blocking read may stall for 5 seconds; a longer stall throws
            // SocketTimeoutException and reaches the timeout branch.
            connection.setReadTimeout(5 * 1000);
            connection.setDoInput(true); // 设置输入流，默认是true
            connection.setInstanceFollowRedirects(true);
            // The range is open-ended from the stored length: with 900 bytes on disk the header is
            // bytes=900-, and a server that honours it replies 206 with the rest.
            connection.setRequestProperty("Range", "bytes=" + cacheConfig.length + "-"); // 设置获取实体数据的范围
            connection.connect();
            int responseCode = connection.getResponseCode();

            // 获取远程文件长度
            long total = connection.getContentLength();
            // An empty body, or a 416 reply, ends the task as complete without touching the file.
            if (0 == total || 416 == responseCode /* 服务器返回416 ，说明已经下载完成了 */) {
                cacheConfig.state = CacheState.STATE_COMPLETE;
                cacheConfig.completed = true;
                postAction(MSG_END);
                return;
            }

            // 已下载长度加剩余长度与记录的总大小不符时，重新计算总大小
            if (0 != cacheConfig.length && cacheConfig.size == cacheConfig.length + total) {
            } else {
                // A reply without a length (chunked) gives -1, kept as the size until the body ends.
                cacheConfig.size = -1 == total ? -1 : cacheConfig.length + total;
                if (0 == cacheConfig.size) {
                    cacheConfig.state = CacheState.STATE_ERROR;
                    postAction(MSG_END);
                    return;
                }
            }

            // 获取数据类型并缓存
            cacheConfig.contentType = connection.getContentType();
            // Running byte count, starting at the resume offset.
            long completed = cacheConfig.length;
            if (isCancel) {
                endCancelled();
                return;
            }

            // 比如访问某个URL并不存在时，得到的响应码是404
            cacheConfig.code = responseCode;
            // Only 200 and 206 are read; any other code is stored and reported as an error.
            if (HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_PARTIAL == responseCode) {
                inputStream = new BufferedInputStream(connection.getInputStream());
                raf = new RandomAccessFile(path, "rw");
                // A 200 reply to a resumed request means the whole body is coming, so the offset
                // is dropped and the file is rewritten from byte 0, with the reply length as its
                // size.
                if (0 != cacheConfig.length && responseCode == HttpURLConnection.HTTP_OK) {
                    cacheConfig.length = 0;
                    cacheConfig.size = total;
                    completed = 0;
                    raf.seek(0);
                }
                // Cuts the file to the offset, so bytes past it from an earlier attempt are
                // discarded, and then writing continues from there.
                raf.setLength(cacheConfig.length);
                raf.seek(cacheConfig.length);

                byte[] buffer = new byte[2 * 1024];
                int hasRead;
                while (-1 != (hasRead = inputStream.read(buffer))) {
                    if (isCancel) {
                        // 任务取消
                        endCancelled();
                        return;
                    }

                    // 任务暂停
                    if (isPause) {
                        cacheConfig.state = CacheState.STATE_PAUSE;
                        postAction(MSG_TRANSFER);
                        while (!isCancel && isPause) {
                            // An interrupt here throws InterruptedException, which the catch block
                            // handles like any other failure.
                            Thread.sleep(100);
                        }

                        if (!isCancel) {
                            cacheConfig.state = CacheState.STATE_RESUME;
                            postAction(MSG_TRANSFER);
                        }
                    }

                    raf.write(buffer, 0, hasRead);
                    completed = completed + hasRead;
                    cacheConfig.lastModified = System.currentTimeMillis();
                    // Percentages before and after this chunk decide whether to notify: with size
                    // 10000, going from 980 to 1020 bytes moves 9 to 10 and posts progress, while
                    // 1020 to 1060 stays at 10 and posts nothing.
                    int lastPercent = (int) ((cacheConfig.length * 1.0f / cacheConfig.size) * 100);
                    cacheConfig.length = completed;
                    int percent = (int) ((cacheConfig.length * 1.0f / cacheConfig.size) * 100);
                    cacheConfig.state = CacheState.STATE_TRANSFER;
                    if (isCancel) {
                        // 任务取消
                        endCancelled();
                        return;
                    } else if (percent != lastPercent) {
                        postAction(MSG_TRANSFER);
                    }
                }

                // The completed flag is set only when every byte arrived, but the state becomes
                // STATE_COMPLETE either way. A reply without a length has arrived whole when it ends.
                if (cacheConfig.length == cacheConfig.size || -1 == total) {
                    // Sets the size to the bytes actually written, which replaces the -1 size of a
                    // reply without a length.
                    cacheConfig.size = cacheConfig.length;
                    cacheConfig.completed = true;
                }
                cacheConfig.state = CacheState.STATE_COMPLETE;
                postAction(MSG_END);

            } else {
                cacheConfig.state = CacheState.STATE_ERROR;
                // The message suffix is S- followed by CODE_EXCEPTION plus the HTTP code.
                cacheConfig.exception = new CacheException(CacheException.CODE_EXCEPTION,
                        context.getString(R.string.erro_connect_failed) + "(S-" + (CacheException.CODE_EXCEPTION + responseCode) + ")");
                postAction(MSG_END);
            }

        } catch (Exception e) {
            // A cancel disconnects the blocked read, which throws; that is reported as a cancel.
            if (isCancel) {
                endCancelled();
                return;
            }
            cacheConfig.error = e.getLocalizedMessage();
            cacheConfig.state = CacheState.STATE_ERROR;
            // Exceptions whose class name contains File, such as FileNotFoundException, get code
            // -3; all others get -2.
            if (e.getClass().getSimpleName().contains("File")) {
                cacheConfig.code = -3;

            } else {
                cacheConfig.code = -2;
            }

            // IO_EXCEPTION is the default, and IllegalArgumentException keeps it; timeouts and TLS
            // handshake failures get their own codes.
            int code = CacheException.IO_EXCEPTION;
            String errorMessage = context.getString(R.string.prompt_normal);
            if (e instanceof IllegalArgumentException) {

            } else if (e instanceof SocketTimeoutException) {
                code = CacheException.TIMEOUT_EXCEPTION;
                errorMessage = context.getString(R.string.erro_timeout);

            } else if (e instanceof SSLHandshakeException) {
                code = CacheException.SSH_EXCEPTION;
                errorMessage = context.getString(R.string.prompt_normal);
            }

            // If the network is gone after the failure, that takes precedence and replaces the
            // chosen code with the same NET_EXCEPTION used before connecting.
            if (!SystemKits.networkAvailable(context)) {
                logcat.e("网络不可用");
                cacheConfig.state = CacheState.STATE_ERROR;
                cacheConfig.error = "Network unavailable";
                cacheConfig.code = -2;
                cacheConfig.exception = new CacheException(CacheException.NET_EXCEPTION,
                        context.getString(R.string.prompt_network_unavailable) + "(C-1000)");

            } else {
                cacheConfig.exception = new CacheException(code, errorMessage + "(C-" + code + ")");
            }
            postAction(MSG_END);
            logcat.e(e.getLocalizedMessage());
        } finally {
            // Runs on every exit from the try, early returns included, so each run past the first
            // check closes its resources and stores its state.
            try {
                if (null != connection) {
                    connection.disconnect();
                }
                if (null != raf) {
                    raf.close();
                }
                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (IOException e) {
                logcat.e(e.getLocalizedMessage());
            }
            CacheState.store(context, cacheConfig);
            // The task is removed from the Downloader by URL once it finishes in any way.
            Downloader.get(context).remove(cacheConfig.url);
        }

    }

    CacheState getState() {
        // Returns the live shared record, so later changes show through it.
        return cacheConfig;
    }

    // 暂停任务
    void pause() {
        logcat.e("暂停任务");
        // Only sets the flag and the state; the download thread sees the flag at its next chunk
        // and posts a pause notice.
        isPause = true;
        cacheConfig.state = CacheState.STATE_PAUSE;
    }

    // 恢复任务
    void resume() {
        logcat.e("恢复任务");
        // Clears the flag; the sleeping loop wakes within about 100 ms and posts STATE_RESUME.
        isPause = false;
        cacheConfig.state = CacheState.STATE_RESUME;
    }

    // 取消任务
    void cancel() {
        logcat.e("取消任务");
        // 如果当前任务未结束，则取消它
        if (CacheState.STATE_CANCEL > cacheConfig.state) {
            logcat.d("task -> " + cacheConfig.getUrl() + " canceled.");
            isCancel = true;
            cacheConfig.state = CacheState.STATE_CANCEL;
        }

        // 清空消息队列
        handler.removeCallbacksAndMessages(null);
        // The disconnect runs on a new thread, so a caller on the looper thread does not block;
        // the read blocked in run() then throws and is reported as a cancel.
        new Thread(() -> {
            if (null != connection) {
                connection.disconnect();
            }
        }).start();
    }

    /**
     * 关闭任务（由下载任务队列释放）
     */
    void destroy() {
        logcat.d("task -> " + cacheConfig.getUrl() + " closed.");
        // Unlike cancel(), it leaves the state alone and only sets the flag; run() then ends
        // through endCancelled.
        isCancel = true;

        // 清空消息队列
        handler.removeCallbacksAndMessages(null);
        new Thread(() -> {
            if (null != connection) {
                connection.disconnect();
            }
        }).start();
    }

    /**
     * The message carries only the code, and the listener reads cacheConfig when the message is
     * handled, so it may see a state set after posting.
     */
    private void postAction(int action) {
        handler.sendEmptyMessage(action);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_START:
                listener.onStart(cacheConfig);
                break;

            case MSG_TRANSFER:
                listener.onTransfer(cacheConfig);
                break;

            case MSG_END:
                listener.onEnd(cacheConfig);
                if (CacheState.STATE_ERROR == cacheConfig.getState()) {
                    logcat.e(cacheConfig.toString());
                }
                break;
        }
        return true;
    }
}
