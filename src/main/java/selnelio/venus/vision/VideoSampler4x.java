/*
 * Decodes a section with VideoReader4x on a new thread at default priority. The reader feeds the
 * sampler's texture, seeks to section.start and reads until section.outPoint(); after that the
 * writer is finished and the sampler is destroyed. On an IOException the reader is destroyed if
 * still held, the writer receives the error, and the sampler is destroyed as well.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Process;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoSection;

import java.io.IOException;

public final class VideoSampler4x extends VideoSampler {
    public VideoSampler4x(IMakerClient client,
                          VideoSection section,
                          String savePath,
                          int outFrameRate) {
        super(client, section, savePath, outFrameRate);
    }

    @Override
    public void start(SurfaceTexture surfaceTexture, Mutex mutex) {
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);

            VideoReader4x reader = null;
            try {
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                reader = new VideoReader4x(this, section.filepath);
                reader.createWithTexture(surfaceTexture);
                reader.seekTo(bufferInfo, section.start);
                reader.readAll(mutex, bufferInfo, section.outPoint());
                reader.destroy();
                // Cleared so the catch block does not destroy the reader a second time.
                reader = null;

                writer.frameCompleted(true);
                destroy();
            } catch (IOException e) {
                e.printStackTrace();
                if (reader != null) {
                    reader.destroy();
                }
                writer.frameError(e);
                destroy();
            }

        }).start();
    }
}
