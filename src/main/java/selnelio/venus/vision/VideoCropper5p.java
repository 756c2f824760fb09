/*
 * Leaves decoding to a VideoReader5p, built with the lock and the section, which reports back
 * through onVideoCompleted or onVideoException. On completion the reader is destroyed, the writer
 * is told encoding is complete and the cropper is torn down; on an exception the writer gets the
 * error first.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoReader5p;
import selnelio.venus.helper.VideoReaderConsumer5p;
import selnelio.venus.helper.VideoSection;

public final class VideoCropper5p extends VideoCropper implements VideoReaderConsumer5p {
	public VideoReader5p reader;

	public VideoCropper5p(IMakerClient client, VideoSection section, String dst) {
		super(client, section, dst);
	}

	@Override
	public void start(SurfaceTexture texture, Mutex lock) {
		reader = new VideoReader5p(this, lock, section);
		reader.create(texture);
	}

	@Override
	public void onVideoCompleted() {
		reader.destroy();
		/* 编码完成通知 */
		writer.frameCompleted(true);
		destroy();
	}

	@Override
	public void onVideoException(Exception e) {
		writer.frameError(e);
		destroy();
	}

}
