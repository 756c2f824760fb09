/*
 * Extracts video frames as thumbnails on a dedicated handler thread. open builds a
 * VideoBufferReader4x and a VideoSnapshot from the path and sizes, taking them from ThumbConfig
 * when one is set. scheduleFrames asks for one frame at a time across a time range, and
 * snapshotKeyFrame blocks its caller until a single key frame arrives through a ResultHolder. The
 * pending queue holds the timestamp of the request in flight and gates new requests, so only one
 * is outstanding at a time. release tears everything down on the handler thread, resets the frame
 * counters and quits its looper, so open must run again before further reads.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbCallback;
import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbConfig;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoBufferReader4x;
import selnelio.venus.vision.VideoSnapshot;

import java.util.concurrent.ConcurrentLinkedQueue;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ThumbnailReader {
    public static final Logger2 LOG = new Logger2(ThumbnailReader.class.getSimpleName());

    public String path;
    public VideoSnapshot snapshot;
    public VideoBufferReader4x reader;

    public Bitmap bitmap;
    public ImageReader imageReader;
    public MediaCodec.BufferInfo bufferInfo;

    public ThumbConfig config;
    public Size2i videoSize;
    public Size2i snapshotSize;

    public ThumbCallback callback;

    /**
     * Worker-thread handler created by open; all reader and snapshot work is posted here, so those
     * tasks run one after another.
     */
    public Handler handler;
    //步长，增量
    public int step;
    //读取结束时间
    public int endTime;
    //下一帧从这个时间上开始
    public int nextFrame;
    //等待读帧的时间时间戳
    public final ConcurrentLinkedQueue<Integer> pending = new ConcurrentLinkedQueue<>();
    /**
     * Posted with a 2000 ms delay for each scheduled frame, so a frame that is not delivered in
     * time releases the whole reader.
     */
    public final Runnable timeoutTask = this::release;
    /**
     * When run, it removes the head of pending and logs it, which frees the queue for the next
     * request.
     */
    public final Runnable timeoutLogTask = () -> LOG.debug(StringHelper.newBuilder("read timeout poll----->")
            .append(pending.poll())
            .toString(), new String[0]);

    public boolean running;
    public Handler mainHandler;

    public ThumbnailReader() {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.bufferInfo = new MediaCodec.BufferInfo();
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSnapshotSize(int width, int height) {
        snapshotSize = new Size2i(width, height);
    }

    public void setVideoSize(int width, int height) {
        this.videoSize = new Size2i(width, height);
    }

    public void setConfig(@NonNull ThumbConfig config) {
        this.config = config;
    }

    /**
     * Returns early while an available snapshot exists, so repeated calls do not rebuild the
     * reader. The reader and snapshot are created asynchronously on the new handler thread, and an
     * invalid path or a failure during construction releases at once.
     */
    public void open(ThumbCallback callback) {
        if (snapshot != null && snapshot.isAvailable()) {
            return;
        }

        this.handler = Helper.newHandler("ThumbReader");
        if (config != null) {
            setPath(config.getUri());
            setSnapshotSize(config.getWidth(), config.getHeight());
            setVideoSize(config.getMetaData().width, config.getMetaData().height);
        }

        this.callback = callback;
        handler.post(() -> {
            if (!FileUtils.areValidPaths(new String[]{path})) {
                release();
                return;
            }

            try {
                reader = new VideoBufferReader4x(new VideoBitmapConsumer(ThumbnailReader.this, callback), path);
                snapshot = new VideoSnapshot(1, snapshotSize.width, snapshotSize.height);
                snapshot.setVideoSize(videoSize.width, videoSize.height, Math.round(config.getRotate()));
            } catch (Exception e) {
                release();
            }
        });
    }

    /**
     * Blocks the calling thread, polling every 10 ms, until the ResultHolder receives a bitmap,
     * the pending entry is removed, or timeout milliseconds pass. It returns null at once if
     * another request is already pending, and it returns null on timeout.
     */
    public Bitmap snapshotKeyFrame(int timestamp, int timeout) {
        callback = new ResultHolder();
        open(callback);

        long now = System.currentTimeMillis();

        if (!pending.isEmpty()) {
            return null;
        }

        pending.offer(timestamp);

        LOG.debug(StringHelper.concatInt("offer-------->", timestamp), new String[0]);

        handler.post(() -> {
            // If open's task has not finished yet, nothing is read here and the timestamp stays in
            // pending until the wait loop gives up.
            if (isReady() && !reader.readKeyFrame(bufferInfo, timestamp)) {
                LOG.debug(StringHelper.newBuilder("read failed poll-------->").append(pending.poll()).toString(), new String[0]);
            }
        });

        // Wait until the frame arrives, the request is dropped or the timeout passes
        while (!pending.isEmpty()) {
            int cost = (int) (System.currentTimeMillis() - now);
            if (cost <= timeout) {
                if (((ResultHolder) callback).bitmap != null) {
                    break;
                }
                Helper.blockMillis(10L);
            } else {
                break;
            }
        }

        return ((ResultHolder) callback).bitmap;
    }

    public static class ResultHolder implements ThumbCallback {

        public Bitmap bitmap;

        @Override
        public void onThumbRead(@NonNull Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    public boolean isReady() {
        return this.handler != null && this.reader != null && this.snapshot != null;
    }

    public void readFrames(int startTime, int duration, int fixedStep) {
        scheduleFrames(startTime, duration, fixedStep, true);
    }

    /**
     * Step and end time are computed only on the first call after open or release, when both are
     * zero, and are kept until release. For example, with startTime 0, duration 10000, fixedStep
     * 1000 and resetStep, originCount is 11, endTime becomes 10000 - 500 = 9500, and step becomes
     * 9500 / 11 = 863. fixedStep must be nonzero because it divides the span.
     */
    public void scheduleFrames(int startTime, int duration, int fixedStep, boolean resetStep) {
        if (!isReady()) {
            return;
        }

        //一次性读取
        if (this.step == 0 && this.endTime == 0) {
            int realStep = fixedStep;
            int endTime = duration;
            int originCount = (duration - startTime) / fixedStep + 1;
            if (resetStep) {
                int diff = 500 - startTime;
                endTime = endTime - diff;
                realStep = endTime / originCount;
            }

            this.endTime = endTime;
            this.step = realStep;
        }

        if (!pending.isEmpty()) {
            return;
        }

        // A nextFrame of 0 means not started, so the first task begins at startTime. Each task
        // requests the frame in the middle of its step, capped at endTime: for example, 0 + 863 /
        // 2 = 431. It then advances nextFrame by one step, to 863.
        handler.post(() -> {
            if (this.nextFrame == 0) {
                this.nextFrame = startTime;
            }

            pending.offer(nextFrame);
            LOG.debug(StringHelper.newBuilder("offer-------->").append(this.nextFrame).toString(), new String[0]);

            mainHandler.postDelayed(timeoutTask, 2000);

            long idealHit = this.nextFrame + step / 2;
            long nextTime = Math.min(this.endTime, idealHit);
            // A failed read releases everything, cancels the pending timeout, and removes the
            // pending timestamp.
            if (isReady() && !reader.readFrame(bufferInfo, nextTime)) {
                release();
                mainHandler.removeCallbacks(timeoutTask);
                LOG.debug(StringHelper.newBuilder("read failed poll-------->").append(pending.poll()).toString(), new String[0]);
            }

            nextFrame += step;
        });
    }

    /**
     * Cancels the timeout tasks on the main thread first. It then frees the reader, image reader
     * and snapshot on the worker thread, after any task already queued there. quitSafely lets
     * messages that are already due run before the looper stops.
     */
    public void release() {
        mainHandler.removeCallbacks(timeoutLogTask);
        mainHandler.removeCallbacks(timeoutTask);
        handler.post(() -> {
            if (reader != null) {
                reader.destroy();
                reader = null;
            }

            if (imageReader != null) {
                imageReader.close();
                imageReader = null;
            }

            if (snapshot != null) {
                snapshot.destroy();
                snapshot = null;
            }

            LOG.debug("destroy().", new String[0]);

            // Zeroing these makes the next scheduleFrames recompute the step and end time and
            // restart from its startTime.
            step = nextFrame = endTime = 0;

            handler.getLooper().quitSafely();
            pending.clear();
        });
    }
}
