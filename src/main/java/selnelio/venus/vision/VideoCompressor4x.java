/*
 * Compresses synchronously: compress runs inside start's posted task, so readAllFrame blocks the
 * handler thread until every frame in the range has been read. The reader is destroyed even when
 * reading fails. finish runs only on success, and an IOException goes back to start, which calls
 * fail.
 */
package selnelio.venus.vision;

import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.VideoBufferReader4x;
import selnelio.venus.helper.VideoRange;

import java.io.IOException;

public final class VideoCompressor4x extends VideoCompressor {

	public VideoCompressor4x(IMakerClient client, X264Resizer x264Resizer, String srcFilepath) {
		super(client, x264Resizer, srcFilepath);
	}

	@Override
	public void compress(String srcFilepath, VideoRange range) throws IOException {
		// 创建解码器
		VideoBufferReader4x reader = new VideoBufferReader4x(this, srcFilepath);
		// 4.x 同步取数据
		try {
			reader.readAllFrame(range);
		} finally {
			reader.destroy();
		}

		/* 视频处理完成后 停止x264编码器 */
		finish();
	}

}
