/*
 * Hands decoding to VideoReader5p, which is given the sampler, the mutex and the section and
 * reports back through onVideoCompleted or onVideoException. Completion destroys the reader,
 * finishes the writer and releases the sampler. An exception passes the error to the writer and
 * releases the sampler.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoReader5p;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.helper.VideoSection;

public final class VideoSampler5p extends VideoSampler implements VideoReaderConsumer5p {
    public VideoReader5p reader;

    public VideoSampler5p(IMakerClient client,
                          VideoSection section,
                          String savePath,
                          int outFrameRate) {
        super(client, section, savePath, outFrameRate);
    }

    @Override
    public void start(SurfaceTexture surfaceTexture, Mutex mutex) {
        this.reader = new VideoReader5p(this, mutex, section);
        this.reader.create(surfaceTexture);
    }

    @Override
    public void onVideoCompleted() {
        reader.destroy();
        writer.frameCompleted(true);
        destroy();
    }

    @Override
    public void onVideoException(Exception e) {
        writer.frameError(e);
        destroy();
    }
}
