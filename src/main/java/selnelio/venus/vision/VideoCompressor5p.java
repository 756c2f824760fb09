/*
 * Compresses asynchronously: compress only creates a VideoBufferReader5p and returns, and that
 * reader later calls onVideoCompleted or onVideoException. Both callbacks destroy the reader and
 * end the run through finish or fail.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoBufferConsumer5p;
import selnelio.venus.helper.VideoBufferReader5p;
import selnelio.venus.helper.VideoRange;

import java.io.IOException;

public final class VideoCompressor5p extends VideoCompressor implements VideoBufferConsumer5p {

	public VideoBufferReader5p reader;

	public VideoCompressor5p(IMakerClient client, X264Resizer x264Resizer, String srcFilepath) {
		super(client, x264Resizer, srcFilepath);
	}

	@Override
	public void compress(String srcFilepath, VideoRange range) throws IOException {
		// 创建解码器
		// 5.x 异步取数据
		reader = new VideoBufferReader5p(this, range, srcFilepath);
	}

	@Override
	public void onVideoCompleted() {
		// 视频解码完成后, 停止x264编码器
		finish();
		// On completion the reader is destroyed after finish; on an exception it is destroyed
		// before fail.
		reader.destroy();
	}

	@Override
	public void onVideoException(Exception e) {
		reader.destroy();
		fail(e);
	}

}
