package unnamed;

import android.graphics.Bitmap;

import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbCallback;

import selnelio.venus.helper.PixelBufferInfo;
import selnelio.venus.helper.VideoBufferConsumer4x;

import java.nio.ByteBuffer;

/**
 * Turns each decoded frame of a ThumbnailReader into a bitmap for its callback (on the main thread,
 * or at once for a ResultHolder), then asks for the next frame of the batch or releases the reader.
 */
public class VideoBitmapConsumer implements VideoBufferConsumer4x {
    public final ThumbnailReader reader;
    public final ThumbCallback callback;

    public VideoBitmapConsumer(ThumbnailReader reader, ThumbCallback callback) {
        this.reader = reader;
        this.callback = callback;
    }

    @Override
    public void onVideoMetricTaken(int width, int height, int rotation) {
    }

    @Override
    public void onVideoBufferSizeTaken(PixelBufferInfo info) {
    }

    @Override
    public void onVideoBufferAvailable(ByteBuffer data, PixelBufferInfo info, long endTimeUs) {
        ThumbnailReader r = reader;
        if (r.snapshot == null || !r.snapshot.isAvailable()) {
            return;
        }

        try {
            final Bitmap bitmap = r.bitmap != null ? r.bitmap
                    : Bitmap.createBitmap(r.snapshotSize.width, r.snapshotSize.height, Bitmap.Config.ARGB_8888);
            r.snapshot.swizzle(bitmap, data, info.stride, info.height, info.format);
            r.mainHandler.removeCallbacks(r.timeoutTask);
            r.mainHandler.removeCallbacks(r.timeoutLogTask);

            if (callback instanceof ThumbnailReader.ResultHolder) {
                callback.onThumbRead(bitmap);
            } else {
                r.mainHandler.post(() -> callback.onThumbRead(bitmap));
            }

            ThumbnailReader.LOG.debug(StringHelper.newBuilder("poll-------->").append(r.pending.poll()).toString(), new String[0]);
            if (r.step > 0) {
                if (r.nextFrame > 0 && r.nextFrame < r.endTime) {
                    r.scheduleFrames(r.nextFrame, r.endTime, r.step, false);
                } else {
                    r.release();
                }
            }
        } catch (Exception e) {
            r.release();
        }
    }
}
