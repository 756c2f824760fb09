package selnelio.venus.vision;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoBufferConsumer5p;
import selnelio.venus.helper.VideoBufferReader5p;
import selnelio.venus.helper.VideoRange;

import java.io.IOException;

public final class VideoUnpacker5p extends VideoUnpacker implements VideoBufferConsumer5p {

    public VideoBufferReader5p reader;

    public VideoUnpacker5p(IMakerClient client, String filepath) {
        super(client, filepath);
    }

    @Override
    public void unpack(String videoPath, VideoRange range) throws IOException {
        // This only creates the reader. Frames, completion and errors arrive later through the
        // consumer callbacks.
        reader = new VideoBufferReader5p(this, range, videoPath);
    }

    @Override
    public void onVideoCompleted() {
        finish(true);
        reader.destroy();
    }

    @Override
    public void onVideoException(Exception e) {
        // Passing false means makeCompleted never fires here. With zero frames, makeException
        // fires from finish; after written frames, it fires here with the decoder's error.
        finish(false);
        if (frameIndex > 0) {
            client.makeException(e);
        }
        reader.destroy();
    }
}
