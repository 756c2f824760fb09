/*
 * Turns the frames of a video into a file through a VideoWriter, doing the work on a dedicated
 * handler thread. start posts a task that tells the client it started and calls the subclass
 * unpack. The reader behind unpack calls onVideoMetricTaken, which creates the writer, then
 * onVideoBufferSizeTaken and onVideoBufferAvailable once per frame. finish destroys the writer,
 * reports to the client by frame count and quits the looper. The metric callback must come before
 * any frame, because writer stays null until then.
 */
package selnelio.venus.vision;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.PixelBufferInfo;
import selnelio.venus.helper.VideoBufferConsumer4x;
import selnelio.venus.helper.VideoRange;
import selnelio.venus.venus.Protocol;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class VideoUnpacker implements VideoBufferConsumer4x {

    /**
     * Output path, already resolved by Helper.pathAt; it is handed to the writer and reported to
     * makeCompleted.
     */
    public String filepath;
    public Handler handler;
    public VideoWriter writer;
    public IMakerClient client;

    /**
     * Frames written so far; zero at finish counts as failure, and zero in onVideoBufferAvailable
     * marks the first frame.
     */
    public int frameIndex;
    /**
     * Timestamp of the first frame, subtracted from later ones so the output starts at 0; frames
     * at 1,000,000 and 1,033,333 µs are written at 0 and 33,333.
     */
    public long startTimestampUs;

    public VideoUnpacker(IMakerClient client, String filepath) {
        this.client = client;
        this.filepath = Helper.pathAt(filepath);
        handler = Helper.newHandler("VideoUnpacker");
    }

    /**
     * Picks the reader path by Helper.isAdvanceAPISupported(). Both subclasses receive outputPath as
     * their output filepath.
     */
    public static VideoUnpacker newInstance(@NonNull IMakerClient client, @NonNull String outputPath) {
        if (Helper.isAdvanceAPISupported()) {
            return new VideoUnpacker5p(client, outputPath);
        } else {
            return new VideoUnpacker4x(client, outputPath);
        }
    }

    public void finish(boolean complete) {
        Log.e("VideoUnpacker", "finish()->frameCount: " + frameIndex);
        if (writer != null && writer.isAvailable()) {
            writer.destroy();
        }

        // With frames written but complete false, nothing is reported here, so the caller must
        // report the error itself, as VideoUnpacker5p does.
        if (complete && frameIndex > 0) {
            client.makeCompleted(filepath);
        } else if (frameIndex == 0) {
            client.makeException(new Exception("转换失败"));
        }

        // quitSafely lets messages already due run and then ends the thread, so later posts to
        // this handler are dropped.
        handler.getLooper().quitSafely();
    }

    public abstract void unpack(String videoPath, VideoRange range) throws IOException;

    @Override
    public void onVideoBufferAvailable(ByteBuffer pixels, PixelBufferInfo bufferInfo, long timestampUs) {
        if (frameIndex > 0) {
            long presentTimeUs = timestampUs - startTimestampUs;
            writer.saveImage(pixels, bufferInfo.stride, bufferInfo.format, presentTimeUs);
        } else {
            startTimestampUs = timestampUs;
            writer.saveImage(pixels, bufferInfo.stride, bufferInfo.format, 0L);
            Log.e("VideoUnpacker", "startTimestampUs: " + startTimestampUs);
        }
        ++frameIndex;
    }

    @Override
    public void onVideoBufferSizeTaken(PixelBufferInfo bufferInfo) {
        Log.e("VideoUnpacker", String.format("onVideoBufferSizeTaken(%d, %d, %d)",
                bufferInfo.stride, bufferInfo.height, bufferInfo.format));

        // NV21 is written as NV12
        if (bufferInfo.format == Protocol.ColorFormat.kPixel_Format_NV21) {
            bufferInfo.format = Protocol.ColorFormat.kPixel_Format_NV12;
        }
    }

    @Override
    public void onVideoMetricTaken(int width, int height, int rotation) {
        writer = new VideoWriter(filepath, width, height, rotation);
    }

    public void start(@NonNull String videoPath, @NonNull VideoRange range) {
        handler.post(() -> {
            try {
                client.makeStarted();
                unpack(videoPath, range);
            } catch (IOException e) {
                e.printStackTrace();
                client.makeException(e);
                handler.getLooper().quitSafely();
            }
        });
    }
}
