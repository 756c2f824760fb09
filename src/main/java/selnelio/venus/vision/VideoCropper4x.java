/*
 * Decodes on a new thread at default priority. The reader plays into the shared texture, seeks to
 * section.start and reads up to section.outPoint(). Each read waits on the lock, which the frame
 * listener opens after rendering a frame. The reader is always destroyed; on success the writer is
 * told decoding is complete, and an IOException is passed to writer.frameError.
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

public final class VideoCropper4x extends VideoCropper {

	public VideoCropper4x(IMakerClient client, VideoSection section, String dst) {
		super(client, section, dst);
	}

	@Override
	public void start(SurfaceTexture texture, Mutex lock) {
		/* MediaCodec.decoder */
		new Thread(() -> {
			// Sets this new decode thread to default priority.
			Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
			try {
				MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
				VideoReader4x reader = new VideoReader4x(this, section.filepath);
				try {
					reader.createWithTexture(texture);
					reader.seekTo(info, section.start);
					reader.readAll(lock, info, section.outPoint());
				} finally {
					reader.destroy();
				}
				/* 编码完成通知 */
				writer.frameCompleted(true);
				// Reached only on success. On IOException, writer.frameError is called before destroy().
				destroy();
			} catch (IOException e) {
				e.printStackTrace();
				writer.frameError(e);
				destroy();
			}
		}).start();
	}

}
