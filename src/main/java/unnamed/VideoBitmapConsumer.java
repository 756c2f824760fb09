/*
 * Works on the ThumbnailReader's shared state: the snapshot converter, an optional reusable
 * bitmap, the pending queue, the timeout tasks on the main handler, and the nextFrame, endTime and
 * step cursor. The metric and buffer-size callbacks do nothing; only buffer arrival moves the run
 * forward.
 */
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
        // Without a usable snapshot the frame is dropped. The timeout tasks stay scheduled and the
        // reader is not released.
        if (reader.snapshot == null || !reader.snapshot.isAvailable()) {
            return;
        }

        try {
            // A preset reader.bitmap is reused for every frame, so callbacks receive the same
            // object. Without one, each frame gets a new ARGB_8888 bitmap at snapshotSize.
            final Bitmap bitmap = reader.bitmap != null ? reader.bitmap
                    : Bitmap.createBitmap(reader.snapshotSize.width, reader.snapshotSize.height, Bitmap.Config.ARGB_8888);
            reader.snapshot.swizzle(bitmap, data, info.stride, info.height, info.format);
            // A frame has arrived, so the pending timeout and its log task are cancelled before
            // delivery.
            reader.mainHandler.removeCallbacks(reader.timeoutTask);
            reader.mainHandler.removeCallbacks(reader.timeoutLogTask);

            if (callback instanceof ThumbnailReader.ResultHolder) {
                callback.onThumbRead(bitmap);
            } else {
                reader.mainHandler.post(() -> callback.onThumbRead(bitmap));
            }

            // poll removes the head of the pending queue, so one entry is used up per delivered
            // frame, even though it is only logged.
            ThumbnailReader.LOG.debug(StringHelper.newBuilder("poll-------->").append(reader.pending.poll()).toString(), new String[0]);
            // A step of zero or less means a single frame: the reader is neither advanced nor
            // released here.
            if (reader.step > 0) {
                if (reader.nextFrame > 0 && reader.nextFrame < reader.endTime) {
                    reader.scheduleFrames(reader.nextFrame, reader.endTime, reader.step, false);
                } else {
                    reader.release();
                }
            }
        } catch (Exception e) {
            // Any exception during conversion, delivery or scheduling releases the reader.
            reader.release();
        }
    }
}
