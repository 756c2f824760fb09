/*
 * Downloads one URL into a file on disk, resuming from whatever bytes the file already holds, and
 * reports progress to a TransferListener. A constructor loads the saved CacheState for the URL and
 * target directory. run, on a worker thread, checks state and network, sends a ranged GET
 * (following redirects by hand and retrying on 416), then streams the body into a RandomAccessFile
 * at the resume offset. pause, resume and cancel only flip volatile flags that the read loop
 * polls. Each status change goes through handleMessage, which posts listener callbacks to the
 * handler and drives a one-second bandwidth tick.
 */
package com.selnelio.tools.http.multipart.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.selnelio.tools.R;
import com.selnelio.tools.SystemKits;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.tools.http.client.internal.HttpDispatcher;
import com.selnelio.tools.http.client.internal.HttpHelper;
import com.selnelio.tools.http.client.internal.HttpImpl;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;
import com.selnelio.tools.http.multipart.BandwidthDetector;
import com.selnelio.tools.http.multipart.TransferListener;
import com.selnelio.tools.log.Logcat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

final class CacheTask implements Runnable {
    private static final Logcat LOGCAT = Logcat.obtain(CacheTask.class);

    /**
     * Codes passed to postAction; their values matter only inside handleMessage's switch.
     */
    private static final int MSG_START = 0x01;
    private static final int MSG_TRANSFER = 0x02;
    private static final int MSG_END = 0x03;
    private static final int MSG_CANCEL = 0x04;

    private final Context context;
    private Handler handler;
    private TransferListener listener;
    /**
     * The single CacheState object that run mutates and hands to every listener callback; run's
     * finally also persists it.
     */
    private CacheState cacheConfig;

    private HttpRequest request;
    private String path;
    /**
     * Volatile because pause, resume, cancel and destroy set these from other threads while run
     * polls them between reads.
     */
    private volatile boolean paused;
    private volatile boolean canceled;

    /**
     * Held as fields so run's finally can close them whichever path leaves the loop.
     */
    private RandomAccessFile raf;
    private BufferedInputStream inputStream;

    private BandwidthDetector bandwidthDetector = new BandwidthDetector();

    /**
     * Self-rescheduling tick: each run samples the detector, reports onTransfer, then posts itself
     * again a second later. It keeps going until fetchBandwidth replaces it, or pause, MSG_END or
     * cancel removes it from the handler.
     */
    private Runnable MSG_BANDWIDTH = new Runnable() {
        @Override
        public void run() {
            cacheConfig.bandwidth = bandwidthDetector.get();
            listener.onTransfer(cacheConfig);
            handler.postDelayed(this, 1000L);
        }
    };

    /**
     * Builds a task whose file name comes from CacheState.uri2file(url). On empty input or a
     * failure while loading state or preparing the directory, the catch marks the state as an
     * error with code -1 and posts MSG_END at once. The listener then hears onEnd before run is
     * called, and run exits at its error check. A state already saved as an error is reported the
     * same way; any other saved state becomes waiting.
     */
    CacheTask(Context context, Handler handler, String url, String dstDir, TransferListener listener, Object tag) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dstDir)) {
                // Assigned before throwing so the catch block below has a state object to mark.
                cacheConfig = new CacheState("", url);
                throw new IllegalArgumentException("url or dst dir is null");
            }
            cacheConfig = CacheState.read(context, dstDir, url, CacheState.uri2file(url));
            cacheConfig.tag = tag;
            request = HttpRequest.create(HttpImpl.OkHttp, HttpMethod.GET, url);
            path = cacheConfig.dir + File.separator + cacheConfig.name;
            FileKits.prepareDirs(cacheConfig.dir);
            if (CacheState.STATE_ERROR == cacheConfig.state) {
                postAction(MSG_END);
            } else {
                cacheConfig.state = CacheState.STATE_WAITING;
            }
        } catch (Exception e) {
            cacheConfig.tag = tag;
            cacheConfig.state = CacheState.STATE_ERROR;
            cacheConfig.error = e.getLocalizedMessage();
            cacheConfig.code = -1;
            postAction(MSG_END);
            LOGCAT.exception(e);
        }
    }

    /**
     * Uses the name uri2file derives from the URL.
     */
    CacheTask(Context context, Handler handler, String url, String dstDir) {
        this(context, handler, url, dstDir, CacheState.uri2file(url));
    }

    /**
     * Lighter constructor: it only loads the saved state and, for an unfinished download, syncs
     * length with the bytes already on disk, e.g. a 2048-byte partial file gives length 2048.
     * Empty input leaves a fresh state with code 8000 and returns early without posting anything.
     */
    CacheTask(Context context,
              Handler handler,
              String url,
              String dstDir,
              String fileName) {
        this.context = context;
        this.handler = handler;

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dstDir)) {
            cacheConfig = new CacheState("", url);
            cacheConfig.error = "参数为空";
            cacheConfig.code = 8000;
            return;
        }

        cacheConfig = CacheState.read(context, dstDir, url, fileName);
        path = cacheConfig.dir + File.separator + cacheConfig.name;

        if (cacheConfig.isComplete()) {
            LOGCAT.d("已经缓存");
        } else {
            if (FileKits.isFilesExist(path)) {
                cacheConfig.length = FileKits.getFileSize(path);
            } else {
                cacheConfig.length = 0L;
            }
        }
    }

    /**
     * Same flow as the first constructor but with a caller-given file name, and failures are
     * tagged with code -2 instead of -1.
     */
    CacheTask(Context context, Handler handler, String url, String dstDir, String fileName, TransferListener listener, Object tag) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dstDir)) {
                cacheConfig = new CacheState("", url);
                throw new IllegalArgumentException("Url or dst dir is null");
            }
            cacheConfig = CacheState.read(context, dstDir, url, fileName);
            cacheConfig.tag = tag;
            request = HttpRequest.create(HttpImpl.OkHttp, HttpMethod.GET, url);

            path = cacheConfig.dir + File.separator + cacheConfig.name;
            FileKits.prepareDirs(cacheConfig.dir);

            if (CacheState.STATE_ERROR == cacheConfig.state) {
                //直接将缓存配置返回回去
                postAction(MSG_END);
            } else {
                cacheConfig.state = CacheState.STATE_WAITING;
            }
        } catch (Exception e) {
            cacheConfig.tag = tag;
            cacheConfig.state = CacheState.STATE_ERROR;
            cacheConfig.error = e.getLocalizedMessage();
            cacheConfig.code = -2;

            //直接将缓存配置返回回去
            postAction(MSG_END);
            LOGCAT.e(cacheConfig.error);
        }
    }

    @Override
    public void run() {
        try {
            // Labelled so the read loop can leave the whole task with break task. The outer
            // do/while runs once, since every path through it ends in break; it exists so the
            // checks below can bail out with a plain break.
            task:
            do {
                if (canceled) {
                    LOGCAT.e("已经取消"); //内有多个循环需要判断
                    postAction(MSG_CANCEL);
                    break;
                }

                if (CacheState.STATE_ERROR == cacheConfig.state) {
                    LOGCAT.w("Failed to start task -> uri: " + cacheConfig.getUrl() + "; state: " + cacheConfig.state);
                    break;
                }

                // A state already marked complete is reported as ended without any network
                // traffic.
                if (cacheConfig.isComplete()) {
                    LOGCAT.e("已经缓存");
                    postAction(MSG_END);                              // 直接进入结束状态
                    break;
                }

                // The file on disk sets the resume offset, not the saved length, e.g. a file of
                // 5000 bytes makes the request ask for bytes=5000-.
                if (FileKits.isFilesExist(path)) {
                    cacheConfig.length = FileKits.getFileSize(path);
                } else {
                    cacheConfig.length = 0L;
                }

                // 检查网络状态
                if (!SystemKits.networkAvailable(context)) {
                    LOGCAT.e("网络不可用");
                    cacheConfig.state = CacheState.STATE_ERROR;
                    cacheConfig.error = "Network unavailable";
                    cacheConfig.code = -2;
                    cacheConfig.exception = new CacheException(CacheException.NET_EXCEPTION, context.getString(R.string.prompt_network_unavailable) + "(C-1000)");
                    postAction(MSG_END);
                    break;
                }

                // postAction is synchronous, so the start progress is written here on the worker
                // thread; only the onStart callback runs on the handler.
                cacheConfig.state = CacheState.STATE_START;
                // 切换到主线程
                postAction(MSG_START, cacheConfig.getCachePercent());

                // Only a starting value; the first response overwrites it.
                int httpCode = HttpURLConnection.HTTP_MOVED_PERM;
                // Every absolute redirect target seen in this run; meeting one twice aborts with
                // "Redirect loop" instead of cycling forever.
                Set<String> redirects = new HashSet<>();

                // 重定向或 416 时重新请求
                do {
                    // Redirects are followed by hand so each hop is a fresh request that gets the
                    // Range header and these settings again.
                    request.getConfig().setFollowRedirect(false);
                    request.cache(false, 0, 0, null);
                    request.getConfig().setAllowLoadDefaultCert(false);
                    request.addHeader("Range", "bytes=" + cacheConfig.length + "-");
                    request.setResponseType(ContentType.Octet);
                    HttpResponse response = HttpDispatcher.send(request);
                    if (response == null) {
                        throw new RuntimeException("None response");
                    }
                    httpCode = response.getStatusCode();

                    // A 416 to "bytes=0-" ends the loop. Otherwise it resets length and size to zero
                    // and sends again, so the retry asks for "bytes=0-" and fetches the whole file.
                    if (httpCode == 416) {
                        if (0 == cacheConfig.length) {
                            break;
                        }
                        // 已经下载完成，但是出于特殊原因，服务端可能未用完成状态码响应。尝试丢弃缓存
                        cacheConfig.length = 0;
                        cacheConfig.size = 0;
                        continue;
                    }

                    if (response.getException() != null) {
                        throw new RuntimeException(response.getException());
                    }

                    if (httpCode == HttpURLConnection.HTTP_MOVED_TEMP || httpCode == HttpURLConnection.HTTP_MOVED_PERM) {
                        Uri uri = request.getBody().getUri();
                        String location = request.getResponse().getRedirectLocation();
                        if (!location.startsWith("http")) {
                            location = HttpHelper.concat(uri.getScheme() + "://" + uri.getHost(), location);
                        }
                        if (!redirects.add(location)) {
                            throw new RuntimeException("Redirect loop");
                        }
                        request.close();
                        request = HttpRequest.create(HttpImpl.OkHttp, HttpMethod.GET, location);
                        continue;
                    }

                    // Any other status, error codes included, leaves the loop and is judged below.
                    break;
                } while (true);

                // 需要严格判断HTTP响应码，只有200或是206才说明获得文件流
                // 说明：服务器不支持Range功能时，一般情况下返回200 (无效 or 不支持分段下载，重头开始)
                // 416 Requested Range Not Satisfiable 意思是范围越期，一般情况下是无效请求，属于 Range-Uri 长度不匹配.
                cacheConfig.code = httpCode;

                // 获取文件大小、类型等信息
                HttpResponse response = request.getResponse();
                // request was replaced on each redirect, so this is the final hop's response.
                cacheConfig.contentType = response.getContentType();
                long responseContentLength = response.getContentLength();
                // A 416 can only reach here after the bytes=0- case, so size becomes the current
                // length of 0 and the task ends completed. A zero content length does the same,
                // e.g. 3000 bytes on disk and a 206 of length 0 end with size 3000.
                if (0 == responseContentLength || 416 == httpCode) {
                    // If the responseContentLength value has a zero value or Response code equals 416, the task ends as completed.
                    cacheConfig.state = CacheState.STATE_COMPLETE;
                    cacheConfig.size = cacheConfig.length;            // 若文件已下载完成，则直接结束
                    cacheConfig.completed = true;                    // 标识服务端响应为完成状态，但是未确定文件是否错误
                    postAction(MSG_END);
                    break;
                } else {
                    // Example: 4000 bytes on disk and a 206 with content length 6000 give an
                    // expected size of 10000; a saved size already equal to 10000 is left as is.
                    if (cacheConfig.size != cacheConfig.length + responseContentLength) {
                        // If the size attribute doesn't equal length + responseContentLength, the size will be reset.
                        // A reply without a length (chunked) gives -1, kept as the size until the body ends.
                        cacheConfig.size = -1 == responseContentLength ? -1 : cacheConfig.length + responseContentLength;

                        // A computed total of zero ends the task as an error before any file is
                        // opened.
                        if (0 == cacheConfig.size) {
                            cacheConfig.state = CacheState.STATE_ERROR;
                            postAction(MSG_END);
                            {
                                break;
                            }
                        }
                    }
                }

                if (canceled) {
                    postAction(MSG_CANCEL);
                    break;
                }

                // Checked after the length handling, so even a failing response has its content
                // type, code and size recorded in the state reported through onEnd.
                if (HttpURLConnection.HTTP_OK != httpCode && HttpURLConnection.HTTP_PARTIAL != httpCode) {
                    cacheConfig.state = CacheState.STATE_ERROR;
                    cacheConfig.exception = new CacheException(CacheException.CODE_EXCEPTION, context.getString(R.string.erro_connect_failed) + "(S-" + (CacheException.CODE_EXCEPTION + httpCode) + ")");
                    postAction(MSG_END);
                    break;
                }
                //当前已经缓存的大小
                long current = cacheConfig.length;
                // The streams are opened only once every check has passed; the finally closes
                // them.
                inputStream = new BufferedInputStream(response.getInputStream());
                raf = new RandomAccessFile(path, "rw");

                // A 200 to a ranged request means the server sent the whole file, so the download
                // restarts at zero. size becomes the full content length, and setLength below
                // truncates the old partial bytes.
                if (HttpURLConnection.HTTP_OK == httpCode && 0 != cacheConfig.length) {
                    cacheConfig.length = 0L;
                    cacheConfig.size = responseContentLength;
                    current = 0L;
                    raf.seek(0L);
                }

                //调到当前缓存的位置，准备开始写入
                raf.setLength(cacheConfig.length);
                raf.seek(cacheConfig.length);
                byte[] buffer = new byte[4096];
                // Each chunk of up to 4096 bytes is read through bandwidthDetector, and feed below
                // records its size for the speed estimate.
                for (int len; (len = bandwidthDetector.read(inputStream, buffer)) != -1; ) {
                    if (canceled) {
                        postAction(MSG_CANCEL);
                        break task;
                    }

                    // Pause blocks this thread, polling every 100 ms. The MSG_TRANSFER before the
                    // wait reports the paused state without restarting the tick, since paused is
                    // still true; the one after restarts it. The chunk already in buffer is
                    // written after resuming.
                    if (paused) {
                        postAction(MSG_TRANSFER);
                        while (!canceled && paused) Thread.sleep(100);
                        if (!canceled) postAction(MSG_TRANSFER);
                    }

                    cacheConfig.bandwidth = bandwidthDetector.feed(len);
                    raf.write(buffer, 0, len);
                    current += len;
                    cacheConfig.lastModified = System.currentTimeMillis();
                    // Progress is compared in whole percent before and after the chunk, so
                    // listeners get at most one onTransfer per percent step. With size 1000,
                    // length going 500 to 505 gives 50 both times and posts nothing; 500 to 600
                    // posts 0.6f.
                    int lastProgress = (int) ((cacheConfig.length * 1.0f / cacheConfig.size) * 100);
                    cacheConfig.length = current;
                    int progress = (int) ((cacheConfig.length * 1.0f / cacheConfig.size) * 100);

                    if (canceled) {
                        postAction(MSG_CANCEL);
                        break task;
                    }

                    cacheConfig.state = CacheState.STATE_TRANSFER;
                    boolean makeDbCache = progress != lastProgress;
                    // 切换到主线程
                    if (makeDbCache) postAction(MSG_TRANSFER, progress / 100.0f);
                }

                // 读取结束; a reply without a length has arrived whole when it ends
                if (cacheConfig.length == cacheConfig.size || -1 == responseContentLength) {
                    cacheConfig.size = cacheConfig.length;
                    cacheConfig.completed = true;
                }
                cacheConfig.state = CacheState.STATE_COMPLETE;
                postAction(MSG_END);
                break;
            } while (true);
        } catch (Exception e) {
            // Closing the request during cancel can make a blocked read fail; that failure is
            // reported as a cancel, not an error.
            if (canceled) {
                postAction(MSG_CANCEL);
                return;
            }
            cacheConfig.error = e.getLocalizedMessage();
            cacheConfig.state = CacheState.STATE_ERROR;

            // Goes by class name: a FileNotFoundException from opening the RandomAccessFile gives
            // -3, any other exception -2.
            if (e.getClass().getSimpleName().contains("File")) {
                cacheConfig.code = -3;
            } else {
                cacheConfig.code = -2;
            }

            String prompt = context.getString(R.string.prompt_normal);
            int code = CacheException.IO_EXCEPTION;
            // IllegalArgumentException keeps the generic IO code and prompt.
            if (e instanceof IllegalArgumentException) {
            } else if (e instanceof SocketTimeoutException) {
                code = CacheException.TIMEOUT_EXCEPTION;
                prompt = context.getString(R.string.erro_timeout);
            } else if (e instanceof SSLHandshakeException) {
                code = CacheException.SSH_EXCEPTION;
                prompt = context.getString(R.string.prompt_normal);
            }

            // The network check overrides the exception-based result, so a failure while offline
            // is reported as network unavailable with C-1000.
            if (!SystemKits.networkAvailable(context)) {
                LOGCAT.e("网络不可用");
                cacheConfig.state = CacheState.STATE_ERROR;
                cacheConfig.error = "Network unavailable";
                cacheConfig.code = -2;
                cacheConfig.exception = new CacheException(CacheException.NET_EXCEPTION, context.getString(R.string.prompt_network_unavailable) + "(C-1000)");
            } else {
                cacheConfig.exception = new CacheException(code, prompt + "(C-" + code + ")");
            }

            postAction(MSG_END);
            LOGCAT.exception(e);
        } finally {
            // Runs on every exit, early breaks included, so the saved state reflects the last
            // outcome and the URL is removed from Downloader.
            try {
                if (request != null) request.close();
                if (raf != null) raf.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) {
                LOGCAT.e(e.getLocalizedMessage());
            }

            // Persists the final state so a later task for this URL can start from it.
            CacheState.store(context, cacheConfig);
            Downloader.get(context).remove(cacheConfig.url);
        }
    }

    CacheState getState() {
        return cacheConfig;
    }

    BandwidthDetector getBandwidthDetector() {
        return bandwidthDetector;
    }

    /**
     * Only sets the flag; the read loop sees it after its current read returns. The bandwidth tick
     * stops at once.
     */
    void pause() {
        LOGCAT.e("暂停任务");
        paused = true;
        handler.removeCallbacks(MSG_BANDWIDTH);
        cacheConfig.state = CacheState.STATE_PAUSE;
    }

    /**
     * The paused loop wakes within 100 ms and posts MSG_TRANSFER, which restarts the tick.
     */
    void resume() {
        LOGCAT.e("恢复任务");
        paused = false;
        cacheConfig.state = CacheState.STATE_RESUME;
    }

    /**
     * State moves to STATE_CANCEL only from a lower-valued state, so a task already at or past it
     * keeps its state. All pending handler callbacks are then dropped, queued listener calls
     * included.
     */
    void cancel() {
        LOGCAT.e("取消任务");
        if (CacheState.STATE_CANCEL > cacheConfig.state) {
            LOGCAT.d("Task -> " + cacheConfig.getUrl() + " canceled.");
            canceled = true;
            cacheConfig.state = CacheState.STATE_CANCEL;
        }

        handler.removeCallbacksAndMessages(null);
        destroy();
    }

    /**
     * Setting canceled and closing the request is what lets a running run notice the stop; pending
     * handler callbacks are left untouched here.
     */
    void destroy() {
        LOGCAT.d("Task -> " + cacheConfig.getUrl() + " closed.");
        canceled = true;
        if (null != request) request.close();
    }

    private void postAction(int what) {
        postAction(what, null);
    }

    /**
     * Runs handleMessage on the calling thread, usually run's worker; only the listener calls
     * inside it are posted to the handler.
     */
    private void postAction(int what, Object arg) {
        // 同步处理，回调由 handler 派发
        handleMessage(what, arg);
    }

    /**
     * Updates progress, then queues the listener callback. The lambdas share cacheConfig, so the
     * listener sees its values when the callback runs, not when it was posted. START and unpaused
     * TRANSFER restart the bandwidth tick; END and CANCEL stop it.
     */
    private boolean handleMessage(int what, Object arg) {
        switch (what) {
            case MSG_START: {
                if (arg instanceof Float) cacheConfig.progress = (Float) arg;
                LOGCAT.d("onStart.");
                handler.post(() -> listener.onStart(cacheConfig));
                fetchBandwidth();
                break;
            }

            case MSG_TRANSFER: {
                if (arg instanceof Float) cacheConfig.progress = (Float) arg;
                LOGCAT.d("onTransfer-->" + cacheConfig.getProgress() + ", " + "speed: " + FileKits.getKB(cacheConfig.getBandwidth()) + "KB/S");
                handler.post(() -> listener.onTransfer(cacheConfig));
                if (!paused) fetchBandwidth();
                break;
            }

            // Falls through on purpose: a cancel is reported through onEnd, with state forced to
            // STATE_CANCEL.
            case MSG_CANCEL: // 状态被强制为取消
                cacheConfig.state = CacheState.STATE_CANCEL;
            case MSG_END: {
                LOGCAT.d("onEnd.");
                handler.post(() -> listener.onEnd(cacheConfig));
                if (CacheState.STATE_ERROR == cacheConfig.getState())
                    LOGCAT.e(cacheConfig.toString());
                handler.removeCallbacks(MSG_BANDWIDTH);
                break;
            }
        }
        return true;
    }

    /**
     * Removing first keeps at most one pending tick, so each call pushes the next sample a full
     * second later instead of stacking ticks.
     */
    private void fetchBandwidth() {
        handler.removeCallbacks(MSG_BANDWIDTH);
        handler.postDelayed(MSG_BANDWIDTH, 1000L);
    }
}
