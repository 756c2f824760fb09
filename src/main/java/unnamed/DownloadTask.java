/*
 * Downloads one URL into a local file as a Runnable, resuming from the bytes already on disk with
 * an HTTP Range header. Progress goes into a shared CacheState, and listener callbacks are posted
 * to a Handler. The constructors load the saved CacheState and build the first GET request. run()
 * then checks the cancel, completion and network conditions, loops over redirect and 416 replies,
 * and streams the body into a RandomAccessFile. Other threads steer the transfer through the
 * volatile canceled and paused flags. run's finally block closes resources, stores the CacheState
 * and removes the task from DownloadManager2 on every exit path.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnelio.tools.R;
import com.selnelio.tools.http.client.internal.ContentType;
import com.selnelio.tools.http.client.internal.HttpImpl;
import com.selnelio.tools.http.client.internal.HttpDispatcher;
import com.selnelio.tools.http.client.internal.HttpMethod;
import com.selnelio.tools.http.client.internal.HttpRequest;
import com.selnelio.tools.http.client.internal.HttpResponse;
import com.selnelio.tools.http.multipart.BandwidthDetector;
import com.selnelio.tools.http.multipart.download.CacheException;
import com.selnelio.tools.http.multipart.download.CacheState;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

/**
 * One instance serves one URL; its fields are public and are shared between the thread running
 * run() and callers of cancel, close or the paused flag.
 */
public final class DownloadTask implements Runnable {
    public static final Logger2 logger = new Logger2(DownloadTask.class.getSimpleName());
    public HttpRequest request;
    public BufferedInputStream inputStream;
    public RandomAccessFile outputFile;
    public final Context context;
    public Handler handler;
    public CacheState cacheState;
    public CacheStateListener listener;
    public String filePath;
    /**
     * Written by cancel and close on other threads and polled by run between chunks; once set, the
     * next check reports event 4 and returns.
     */
    public volatile boolean canceled;
    /**
     * While true, the read loop holds the chunk it just read and sleeps in 100 ms steps until the
     * flag clears or the task is canceled.
     */
    public volatile boolean paused;
    /**
     * Size of the buffer allocated in run, so each read and write moves at most this many bytes.
     */
    public int chunkSize = 4096;
	public BandwidthDetector speedMeter = new BandwidthDetector();
	/**
	 * Re-posts itself every second, copying the meter's rate into cacheState and calling
	 * onCacheReady; it stops only when removeCallbacks or removeCallbacksAndMessages drops it from
	 * the handler.
	 */
	public Runnable speedUpdater = new Runnable() {
		@Override
		public void run() {
			cacheState.bandwidth = speedMeter.get();
			listener.onCacheReady(cacheState);
			handler.postDelayed(this, 1000L);
		}
	};

    /**
     * Only a state below 32 is raised to 32 with canceled set; the handler is then cleared of
     * every pending post, including the speed updater and queued listener calls, before the
     * request is closed.
     */
    public void cancel() {
        logger.error("取消任务");
        if (32 > cacheState.state) {
            logger.debug("Task -> " + cacheState.getUrl() + " canceled.");
            canceled = true;
            cacheState.state = 32;
        }

        handler.removeCallbacksAndMessages(null);

        close();
    }

    /**
     * Sets canceled without touching the state, so a later run() returns at its first check with
     * event 4.
     */
    public void close() {
        logger.debug("Task -> " + cacheState.getUrl() + " closed.");
        canceled = true;

        if (null != request) {
            request.close();
        }
    }

    /**
     * Removing before posting keeps at most one pending updater, which fires one second after the
     * latest start or transfer event.
     */
    public final void postSpeedUpdate() {
        handler.removeCallbacks(speedUpdater);
        handler.postDelayed(speedUpdater, 1000L);
    }

    public BandwidthDetector getSpeedMeter() {
        return speedMeter;
    }

    public CacheState getCacheState() {
        return cacheState;
    }

    @Override
    public void run() {
        int code;
        long length;
        try {
            // Seeding the code with 301 makes the request loop run at least once.
            code = 301;
            if (canceled) {
                logger.error("已经取消");
                notifyState(4);
                return;
            }
            // A state of 64 is set by a constructor whose setup threw, so run stops without firing
            // any event.
            if (64 == cacheState.state) {
                logger.warn("Failed to start task -> uri: " + cacheState.getUrl() + "; state: " + cacheState.state);
                return;
            }
            if (cacheState.isComplete()) {
                logger.error("已经缓存");
                notifyState(3);
                return;
            }
            // The offset is re-read from the file on disk each run, so the Range request starts at
            // the bytes actually present, not at a stored count.
            if (FileUtils.areValidPaths(filePath)) {
                cacheState.length = FileUtils.getTotalSize(filePath);
            } else {
                cacheState.length = 0;
            }
            if (!SystemKits.networkAvailable(context)) {
                logger.error("网络不可用");
                cacheState.state = 64;
                cacheState.error = "Network unavailable";
                cacheState.code = -2;
                cacheState.exception = new CacheException(1000, context.getString(R.string.prompt_network_unavailable) + "(C-1000)");
                notifyState(3);
                return;
            }
            // The start event carries the current cache percent, and the speed updater begins one
            // second later.
            cacheState.state = 2;
            dispatchState(1, cacheState.getCachePercent());

            // Holds every absolute redirect location seen so far; meeting the same location twice
            // ends the run as an error.
            Set<String> redirects = new HashSet<>();
            // Repeat the request while the server redirects or rejects the range
            while (code == 302 || code == 301 || 416 == code) {
                // Auto-follow is turned off so 301 and 302 replies reach this loop; with 1000
                // bytes on disk the header sent is "bytes=1000-".
                request.getConfig().setFollowRedirect(false);
                request.cache(false, 0, 0, null);
                request.getConfig().setAllowLoadDefaultCert(false);
                request.addHeader("Range", "bytes=" + cacheState.length + "-");
                request.setResponseType(ContentType.Octet);
                HttpResponse response = HttpDispatcher.send(request);
                if (response != null) {
                    code = response.getStatusCode();
                    // A 416 at offset 0 leaves the loop and is treated as a finished empty file
                    // below; a 416 at a nonzero offset resets length and size to 0 and retries the
                    // same request.
                    if (code == 416) {
                        if (0 == cacheState.length) {
                            break;
                        }
                        cacheState.length = cacheState.size = 0;
                    } else if (response.getException() != null) {
                        throw new RuntimeException(response.getException());
                    } else if (code == 302 || code == 301) {
                        Uri uri = request.getBody().getUri();
                        String path = request.getResponse().getRedirectLocation();
                        if (!path.startsWith("http")) {
                            path = HttpUtils.joinUrl(uri.getScheme() + "://" + uri.getHost(), path);
                        }
                        if (!redirects.add(path)) {
                            throw new RuntimeException("Redirect loop");
                        }
                        // The old request is closed before being replaced; the new one receives
                        // the same options on the next pass.
                        request.close();
                        request = HttpRequest.create(HttpImpl.OkHttp, HttpMethod.GET, path);
                    }
                } else {
                    throw new RuntimeException("None response");
                }
            }

            HttpResponse response = request.getResponse();

            cacheState.code = code;
            cacheState.contentType = response.getContentType();

            long contentLength = response.getContentLength();

            // An empty body, or a 416 at offset 0, counts as complete, with size set equal to the
            // bytes already held.
            if (0 == contentLength || 416 == code) {
                cacheState.state = 256;
                cacheState.size = cacheState.length;
                cacheState.completed = true;
                notifyState(3);
                return;
            }

            // The total is the resumed offset plus the remaining body; 1000 bytes on disk and a
            // Content-Length of 4000 give a size of 5000. A reply without a length (chunked) gives
            // -1, kept as the size until the body ends.
            if (cacheState.size != cacheState.length + contentLength) {
                cacheState.size = -1 == contentLength ? -1 : cacheState.length + contentLength;

                if (0 == cacheState.size) {
                    cacheState.state = 64;
                    notifyState(3);
                    return;
                }
            }

            // This cancel check runs after the response headers arrive, before the output file is
            // opened.
            if (canceled) {
                notifyState(4);
                return;
            }

            // Any final code other than 200 or 206 takes the error branch; for example, a 404
            // yields the suffix "(S-8404)".
            if (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_PARTIAL == code) {
                byte buff[] = new byte[chunkSize];
                int n;
                length = cacheState.length;
                inputStream = new BufferedInputStream(response.getInputStream());
                outputFile = new RandomAccessFile(filePath, "rw");

                // A 200 reply to a nonzero Range means the whole body is coming again, so the
                // offset goes back to 0 and the size becomes the body length.
                if (0 != cacheState.length && code == HttpURLConnection.HTTP_OK) {
                    cacheState.length = 0;
                    cacheState.size = contentLength;
                    length = 0;
                    outputFile.seek(0);
                }

                // Truncating to the offset drops any bytes past it, so appends always start
                // exactly at the resumed length.
                outputFile.setLength(cacheState.length);
                outputFile.seek(cacheState.length);

                // The loop ends when the meter's read returns -1, or early on cancel.
                while ((n = speedMeter.read(inputStream, buff)) != -1) {
                    if (canceled) {
                        notifyState(4);
                        return;
                    }

                    if (paused) {
                        // Event 2 fires once on entering the pause and again on resuming, both
                        // without a progress value.
                        notifyState(2);

                        while (!canceled && paused) {
                            Thread.sleep(100L);
                        }

                        if (!canceled) {
                            notifyState(2);
                        }
                    }

                    cacheState.bandwidth = speedMeter.feed(n);
                    outputFile.write(buff, 0, n);
                    length += n;

                    // Integer percents are compared before and after the update; with a size of
                    // 5000, moving from 1000 to 1049 bytes stays at 20 and sends nothing, while
                    // 1050 gives 21.
                    int oldProgress = (int) (cacheState.length * 1.0f / cacheState.size * 100.0f);
                    cacheState.lastModified = System.currentTimeMillis();
                    cacheState.length = length;
                    int newProgress = (int) (cacheState.length * 1.0f / cacheState.size * 100.0f);

                    if (canceled) {
                        notifyState(4);
                        return;
                    }

                    cacheState.state = 4;
                    if (newProgress != oldProgress) {
                        // The payload is a fraction, so 21 percent is sent as 0.21.
                        dispatchState(2, newProgress / 100.0f);
                    }
                }

                // The task is marked complete only when the byte count matches the expected size,
                // or when a reply without a length ends; a shorter stream still ends in state 256
                // with completed left false.
                if (cacheState.length == cacheState.size || -1 == contentLength) {
                    cacheState.size = cacheState.length;
                    cacheState.completed = true;
                }

                cacheState.state = 256;
                notifyState(3);
            } else {
                // The error code is offset by 8000 so the HTTP status stays readable in the
                // message suffix.
                cacheState.state = 64;
                cacheState.exception = new CacheException(8000,
                        context.getString(R.string.erro_connect_failed) + "(S-" + (code + 8000) + ")");
                notifyState(3);
            }
        } catch (Exception e) {
            // Any exception thrown after a cancel is reported as event 4, not as an error.
            if (canceled) {
                notifyState(4);
                return;
            }
            cacheState.error = e.getLocalizedMessage();
            cacheState.state = 64;

            // The exception class name decides the code, so a FileNotFoundException gives -3 and a
            // SocketTimeoutException gives -2.
            if (e.getClass().getSimpleName().contains("File")) {
                cacheState.code = -3;
            } else {
                cacheState.code = -2;
            }

            // The defaults are 3000 with the normal prompt, and an IllegalArgumentException always
            // keeps them; a timeout gives 4000 and an SSL handshake failure gives 5000.
            int exceptionCode = 3000;
            String exception = context.getString(R.string.prompt_normal);

            if (!(e instanceof IllegalArgumentException)) {
                if (e instanceof SocketTimeoutException) {
                    exceptionCode = 4000;
                    exception = context.getString(R.string.erro_timeout);
                } else if (e instanceof SSLHandshakeException) {
                    exceptionCode = 5000;
                    exception = context.getString(R.string.prompt_normal);
                }
            }

            // Lost connectivity overrides every other classification with the 1000 network error.
            if (!SystemKits.networkAvailable(context)) {
                logger.error("网络不可用");
                cacheState.state = 64;
                cacheState.error = "Network unavailable";
                cacheState.code = -2;
                cacheState.exception = new CacheException(1000, context.getString(R.string.prompt_network_unavailable) + "(C-1000)");
            } else {
                cacheState.exception = new CacheException(exceptionCode, exception + "(C-" + exceptionCode + ")");
            }

            notifyState(3);
            logger.debugTrace(e);
        } finally {
            // The finally block also runs after each early return above, so the last state reached
            // is always stored and the task is always removed from the manager.
            try {
                if (null != request) {
                    request.close();
                }

                if (null != outputFile) {
                    outputFile.close();
                }

                if (null != inputStream) {
                    inputStream.close();
                }
            } catch (Exception e) {
                logger.error(e.getLocalizedMessage());
            }

            // The state is stored after the streams are closed, including when closing them threw.
            CacheState.store(context, cacheState);
            DownloadManager2.getInstance(context).removeTask(cacheState.url);
        }
    }

    /**
     * The file name is derived from the URL, and the saved state is read from dstPath. A stored
     * state of 64 fires the end event at once; otherwise the state becomes 1. Empty arguments end
     * in the catch block with state 64 and code -1.
     */
    public DownloadTask(@NonNull Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dstPath, @NonNull CacheStateListener listener, Object tag) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;

        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dstPath)) {
                cacheState = new CacheState("", url);
                throw new IllegalArgumentException("url or dst dir is null");
            }

            String fileName = CacheState.uri2file(url);
            cacheState = CacheState.read(context, dstPath, url, fileName);
            cacheState.tag = tag;

            HttpMethod method = HttpMethod.GET;
            request = HttpRequest.create(HttpImpl.OkHttp, method, url);
            filePath = cacheState.dir + File.separator + cacheState.name;
            FileUtils.makeDirs(cacheState.dir);

            if (64 == cacheState.state) {
                dispatchState(3, null);
            } else {
                cacheState.state = 1;
            }
        } catch (Exception e) {
            cacheState.tag = tag;
            cacheState.state = 64;
            cacheState.error = e.getLocalizedMessage();
            cacheState.code = -1;
            dispatchState(3, null);
            logger.debugTrace(e);
        }
    }

    /**
     * Works like the URL-named constructor, but takes the file name from the caller and uses error
     * code -2 and error logging in its catch block.
     */
    public DownloadTask(@NonNull Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dstDir,
                        @NonNull String name, @NonNull CacheStateListener listener, Object tag) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;

        try {
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(dstDir)) {
                cacheState = new CacheState("", url);
                throw new IllegalArgumentException("Url or dst dir is null");
            }

            cacheState = CacheState.read(context, dstDir, url, name);
            cacheState.tag = tag;

            HttpMethod method = HttpMethod.GET;
            request = HttpRequest.create(HttpImpl.OkHttp, method, url);
            filePath = cacheState.dir + File.separator + cacheState.name;
            FileUtils.makeDirs(cacheState.dir);

            if (64 == cacheState.state) {
                dispatchState(3, null);
            } else {
                cacheState.state = 1;
            }
        } catch (Exception e) {
            cacheState.tag = tag;
            cacheState.state = 64;
            cacheState.error = e.getLocalizedMessage();
            cacheState.code = -2;
            dispatchState(3, null);
            logger.error(cacheState.error);
        }
    }

    /**
     * Derives the file name from the URI and delegates to the constructor that sets no listener or
     * request.
     */
    public DownloadTask(@NonNull Context context, @NonNull Handler handler, @NonNull String uri, @NonNull String dstDir) {
        this(context, handler, uri, dstDir, CacheState.uri2file(uri));
    }

    /**
     * Sets no listener and builds no request. Empty arguments store an error with code 8000 and
     * return; otherwise the length comes from the file on disk unless the saved state is already
     * complete.
     */
    public DownloadTask(@NonNull Context context, @NonNull Handler handler, @NonNull String url, @NonNull String dstDir, @NonNull String name) {
        this.context = context;
        this.handler = handler;

        if ((TextUtils.isEmpty(url) || TextUtils.isEmpty(dstDir))) {
            cacheState = new CacheState("", url);
            cacheState.error = "参数为空";
            cacheState.code = 8000;
            return;
        }

        cacheState = CacheState.read(context, dstDir, url, name);
        filePath = cacheState.dir + File.separator + cacheState.name;

        if (cacheState.isComplete()) {
            logger.debug("已经缓存");
        } else if (FileUtils.areValidPaths(filePath)) {
            cacheState.length = FileUtils.getTotalSize(filePath);
        } else {
            cacheState.length = 0;
        }
    }

    /**
     * Dispatches an event without a progress payload.
     */
    public final void notifyState(final int state) {
        dispatchState(state, null);
    }

    // Events: 1 start, 2 transfer, 3 end, 4 canceled
    public final void dispatchState(int state, final Object object) {
        switch (state) {
            case 1:
                if (object instanceof Float) {
                    cacheState.progress = (float) object;
                }

                logger.debug("onStart.");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCacheLoading(cacheState);
                    }
                });
                postSpeedUpdate();
                break;
            case 2:
                if (object instanceof Float) {
                    cacheState.progress = (float) object;
                }

                logger.debug("onTransfer-->" + cacheState.getProgress() + ", speed: " +
                        FileUtils.bytesToKb(cacheState.getBandwidth()) + "KB/S");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCacheReady(cacheState);
                    }
                });
                postSpeedUpdate();
                break;
            case 4:
                // Canceling forces state 32 and then runs the same end path as event 3.
                cacheState.state = 32;
                // falls through
            case 3:
                logger.debug("onEnd.");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCacheError(cacheState);
                    }
                });

                // Only an end event reached in state 64 logs the full state.
                if (64 == cacheState.getState()) {
                    logger.error(cacheState.toString());
                }

                // Stopping the updater here keeps it from firing after the task has ended.
                handler.removeCallbacks(speedUpdater);
                break;
        }
    }
}
