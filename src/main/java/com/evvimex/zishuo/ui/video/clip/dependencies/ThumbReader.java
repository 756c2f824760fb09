/*
 * Decodes frames of a video file into Bitmaps on a worker thread and hands them to a
 * ThumbCallback. prepare must run first: it creates the worker handler, takes the path and sizes
 * from the config, and then builds the VideoBufferReader4x on that thread. The reader's consumer
 * draws each decoded buffer into a bitmap through VideoSnapshot. readFrame, readFrameSync and
 * readFrames each post a read, and they skip the request while workQueue is non-empty. Each
 * delivered frame or failed read polls the queue, which frees it for the next request. Timeouts on
 * the main looper either destroy the reader or only drop the pending entry. destroy releases
 * everything on the worker thread and quits its looper.
 */
package com.evvimex.zishuo.ui.video.clip.dependencies;

import android.graphics.Bitmap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;

import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.PixelBufferInfo;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoBufferConsumer4x;
import selnelio.venus.helper.VideoBufferReader4x;
import selnelio.venus.vision.VideoSnapshot;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class ThumbReader {

    static final Logcat LOGCAT = Logcat.obtain(ThumbReader.class);

    private String filepath;
    private ThumbConfig config;
    private ThumbCallback callback;
    private VideoSnapshot render;
    private ImageReader reader;
    /**
     * handler runs all decoder work on the thread made in prepare, and every read method posts to
     * it, so prepare must come first; eventHandler is the main looper, used for callbacks and
     * timeouts.
     */
    private Handler handler;
    private Handler eventHandler;

    private Size2i imageSize;
    private Size2i videoSize;

    /**
     * Range state: current is the next position, end the last and interval the step; interval and
     * end are 0 outside a readFrames range, and destroy resets all three.
     */
    int current;
    int interval;
    int end;

    private MediaCodec.BufferInfo bufferInfo;
    private VideoBufferReader4x videoReader4x;

    /**
     * Taken off end by readFrames when format is true.
     */
    private static final int TAIL_SKIP = 500;
    /**
     * Milliseconds, since it is used with postDelayed, that a posted read may wait for a frame
     * before a timeout fires.
     */
    private static final int READ_TIMEOUT = 2 * 1000;

    /**
     * Pending read positions, guarded by the list's own monitor; readers check that it is empty
     * before offering, and the consumer polls it after each frame.
     */
    final LinkedList<Integer> workQueue = new LinkedList<>();
    /**
     * Fires when a readFrames or once read gets no frame in time, and tears the reader down.
     */
    final Runnable DESTROY_TIMEOUT = this::destroy;
    /**
     * Fires for a plain readFrame with no frame in time; it only frees the queue and keeps the
     * decoder.
     */
    final Runnable ABORT_TIMEOUT = () -> LOGCAT.d("read timeout poll----->" + pollWork());
    /**
     * When set, every frame is drawn into this one bitmap, so successive callbacks receive the
     * same object.
     */
    Bitmap output;
    /**
     * Set by readFrame; when true the reader is destroyed after one delivered frame or one failed
     * read.
     */
    boolean once;
    /**
     * Set by prepare on the calling thread and cleared at the end of destroy on the worker thread,
     * so it is volatile.
     */
    private volatile boolean started;

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setImageSize(int width, int height) {
        imageSize = new Size2i(width, height);
    }

    public void setVideoSize(int width, int height) {
        videoSize = new Size2i(width, height);
    }

    public void setConfig(ThumbConfig config) {
        this.config = config;
    }

    public ThumbConfig getConfig() {
        return this.config;
    }

    public void setOutput(Bitmap output) {
        this.output = output;
    }

    public ThumbReader() {
        // One BufferInfo is reused for every read call.
        this.bufferInfo = new MediaCodec.BufferInfo();
        this.eventHandler = new Handler(Looper.getMainLooper());
    }

    public void prepare(ThumbCallback callback) {
        // Returns early once a thread is started and until destroy has run, so a second prepare
        // keeps the earlier thread and decoder.
        if (started || (render != null && render.isAvailable())) {
            return;
        }
        started = true;

        this.handler = Helper.newHandler("ThumbReader");
        // Config values override whatever the setters stored earlier.
        if (config != null) {
            setFilepath(config.getUri());
            setImageSize(config.getWidth(), config.getHeight());
            setVideoSize(config.getMetaData().width, config.getMetaData().height);
        }

        this.callback = callback;

        // The file check and decoder setup run on the worker thread; a missing file goes straight
        // to destroy.
        handler.post(() -> {
            if (!FileKits.isFilesExist(filepath)) {
                destroy();
                return;
            }

            try {
                videoReader4x = new VideoBufferReader4x(new VideoBufferConsumer4x() {
                    @Override
                    public void onVideoMetricTaken(int loop, int vcodecId, int acodecId) {

                    }

                    @Override
                    public void onVideoBufferSizeTaken(PixelBufferInfo bufferInfo) {

                    }

                    @Override
                    public void onVideoBufferAvailable(ByteBuffer buffer, PixelBufferInfo info, long timestamp) {
                        // Buffers that arrive before render is built, or after destroy, are
                        // dropped.
                        if (render == null
                                || !render.isAvailable()) {
                            return;
                        }

                        try {
                            final Bitmap bitmap;
                            if (output == null) {
                                bitmap = Bitmap.createBitmap(imageSize.width, imageSize.height, Bitmap.Config.ARGB_8888);
                            } else {
                                bitmap = output;
                            }
                            render.swizzle(bitmap, buffer, info.stride, info.height, info.format);
                            // A frame arrived, so neither timeout should fire now.
                            eventHandler.removeCallbacks(DESTROY_TIMEOUT);
                            eventHandler.removeCallbacks(ABORT_TIMEOUT);

                            // A SyncCallback is called on the worker thread so readFrameSync can
                            // poll its field; other callbacks run on the main thread.
                            if (callback instanceof SyncCallback) {
                                callback.onThumbRead(bitmap);
                            } else {
                                eventHandler.post(() -> callback.onThumbRead(bitmap));
                            }

                            // Range mode chains the next read from here. With end 9500 and
                            // interval 863, reads go to 431, 1294 and so on, and the one started
                            // at current 9493 is clamped to 9500. The next frame then finds
                            // current 10356 and destroys.
                            if (interval > 0) {
                                if (current > 0 && current < end) {
                                    LOGCAT.d("poll-------->" + pollWork());
                                    readFrames(current, end, interval);
                                } else {
                                    LOGCAT.d("poll-------->" + pollWork());
                                    destroy();
                                }
                            } else {
                                // A single readFrame either destroys (once) or only frees the
                                // queue so the next readFrame is accepted.
                                if (once) {
                                    destroy();
                                }
                                LOGCAT.d("poll-------->" + pollWork());
                            }
                        } catch (Exception e) {
                            LOGCAT.exception(e);
                            destroy();
                        }
                    }
                }, filepath);

                // render is assigned after the reader, so it stays null until setup ends; rotation
                // comes from the config, rounded, or 0 without one.
                render = new VideoSnapshot(1, imageSize.width, imageSize.height);
                render.setVideoSize(videoSize.width, videoSize.height, config != null ? Math.round(config.getRotate()) : 0);
            } catch (Exception e) {
                destroy();
            }
        });
    }

    public void readFrame(int point) {
        readFrame(point, false);
    }

    public void readFrame(int point, boolean once) {
        this.current = point;
        this.once = once;
        // current and once are set at once on the caller's thread; the queue check happens later
        // on the worker thread.
        handler.post(() -> {
            synchronized (workQueue) {
                if (!workQueue.isEmpty()) {
                    return;
                }

                workQueue.offer(point);
            }
            LOGCAT.d("offer-------->" + point);
            eventHandler.postDelayed(once ? DESTROY_TIMEOUT : ABORT_TIMEOUT, READ_TIMEOUT);
            // If isAvailable is false, no read starts, and the entry stays until a timeout polls
            // it or destroy clears it.
            if (isAvailable() && !videoReader4x.readKeyFrame(bufferInfo, point)) {
                if (this.once) {
                    destroy();
                }
                eventHandler.removeCallbacks(DESTROY_TIMEOUT);
                eventHandler.removeCallbacks(ABORT_TIMEOUT);
                LOGCAT.d("read failed poll-------->" + pollWork());
            }
        });
    }

    /**
     * Holds the last delivered bitmap in a volatile field so the thread waiting in readFrameSync
     * sees the worker's write.
     */
    static class SyncCallback implements ThumbCallback {

        private volatile Bitmap bitmap;

        private SyncCallback() {
        }

        @Override
        public void onThumbRead(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /**
     * Blocks the calling thread, checking every 10 ms; returns null at once when a read is
     * pending, or after timeout ms with no frame.
     */
    public Bitmap readFrameSync(int point, int timeout) {
        // The assignment runs before prepare, so an already started reader still delivers to this
        // new SyncCallback.
        prepare(callback = new SyncCallback());
        long start = System.currentTimeMillis();
        synchronized (workQueue) {
            if (!workQueue.isEmpty()) {
                return null;
            }

            workQueue.offer(point);
        }
        LOGCAT.d("offer-------->" + point);
        handler.post(() -> {
            if (isAvailable() && !videoReader4x.readKeyFrame(bufferInfo, point)) {
                LOGCAT.d("read failed poll-------->" + pollWork());
            }
        });

        // Stops when the queue empties (frame delivered or read failed), when timeout passes, or
        // when a bitmap arrives; timeout 500 gives about 50 waits.
        while (!workQueue.isEmpty()
                && (int) (System.currentTimeMillis() - start) <= timeout
                && ((SyncCallback) callback).bitmap == null) {
            Helper.blockMillis(10);
        }

        if (((SyncCallback) callback).bitmap == null) {
            synchronized (workQueue) {
                // The cast makes this remove(Object), removing the value point rather than an
                // index.
                workQueue.remove((Integer) point);
            }
        }
        return ((SyncCallback) callback).bitmap;
    }

    public void readFrames(int start, int end, int interval) {
        readFrames(start, end, interval, true);
    }

    public void readFrames(int start, int end, int interval, boolean format) {
        if (!isAvailable()) {
            return;
        }

        // Only the first call of a range fixes end and interval; chained calls from the consumer
        // reuse the stored values.
        if (this.interval == 0 && this.end == 0) {
            final int frameCount = ((end - start) / interval) + 1; // 实际闭区间, 帧数 + 1
            if (format) {
                // Pulls end in by TAIL_SKIP and spreads frameCount frames from start to it. Example:
                // start 0, end 10000 and interval 1000 give frameCount 11, end 9500 and interval 863.
                end = end - TAIL_SKIP;
                interval = (end - start) / frameCount;
            }
            this.end = end;
            this.interval = interval;
        }

        if (!workQueue.isEmpty()) {
            return;
        }

        handler.post(() -> {
            // A current of 0 marks a fresh range, which starts at start.
            if (current == 0) {
                current = start;
            }

            synchronized (workQueue) {
                workQueue.offer(current);
            }
            LOGCAT.d("offer-------->" + current);
            eventHandler.postDelayed(DESTROY_TIMEOUT, READ_TIMEOUT);
            // Reads the middle of each step, clamped to end: current 863 with interval 863 reads
            // 1294.
            long real = current + this.interval / 2;
            long point = Math.min(this.end, real);
            // A failed read here ends the whole range by destroying the reader.
            if (isAvailable() && !videoReader4x.readFrame(bufferInfo, point)) {
                destroy();
                eventHandler.removeCallbacks(DESTROY_TIMEOUT);
                LOGCAT.d("read failed poll-------->" + pollWork());
            }

            current += this.interval;
        });
    }

    public void destroy() {
        // Timeouts are cancelled on the caller's thread; the release itself is queued behind any
        // work already posted.
        eventHandler.removeCallbacks(ABORT_TIMEOUT);
        eventHandler.removeCallbacks(DESTROY_TIMEOUT);
        handler.post(() -> {
            if (videoReader4x != null) {
                videoReader4x.destroy();
                videoReader4x = null;
            }

            if (reader != null) {
                reader.close();
                reader = null;
            }

            if (render != null) {
                render.destroy();
                render = null;
            }

            LOGCAT.d("destroy().");
            this.interval = 0;
            this.end = 0;
            this.current = 0;
            // Once the looper quits, further posts go nowhere; started is cleared below, so the
            // next prepare builds a new worker handler.
            handler.getLooper().quitSafely();
            synchronized (workQueue) {
                workQueue.clear();
            }
            started = false;
        });
    }

    /**
     * True only after the posted setup has finished and before destroy has nulled the reader or
     * renderer.
     */
    public boolean isAvailable() {
        return handler != null
                && videoReader4x != null
                && render != null;
    }

    /**
     * Removes the head under the lock and returns null when the queue is empty.
     */
    private Integer pollWork() {
        synchronized (workQueue) {
            return workQueue.poll();
        }
    }
}
