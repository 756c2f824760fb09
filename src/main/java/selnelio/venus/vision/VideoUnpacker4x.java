/*
 * Blocking variant: unpack reads every frame in the range on the handler thread, then always
 * destroys the reader and calls finish.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoBufferReader4x;
import selnelio.venus.helper.VideoRange;

import java.io.IOException;

public final class VideoUnpacker4x extends VideoUnpacker {

    public VideoUnpacker4x(IMakerClient client, String filepath) {
        super(client, filepath);
    }

    @Override
    public void unpack(String videoPath, VideoRange range) throws IOException {
        VideoBufferReader4x reader4x = new VideoBufferReader4x(this, videoPath);
        // Stays false if readAllFrame throws, so finish reports no completion, and the exception
        // still propagates to start.
        boolean success = false;
        try {
            reader4x.readAllFrame(range);
            success = true;
        } finally {
            reader4x.destroy();
            finish(success);
        }
    }
}
