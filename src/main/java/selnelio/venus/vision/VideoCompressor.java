/*
 * Transcodes a source video into an X264Resizer encoder. newInstance picks an implementation from
 * Helper.isAdvanceAPISupported. start posts work to a private handler thread, which sets the
 * output duration, reports the start to the client and calls the subclass's compress. Decoded
 * frames come back through onVideoMetricTaken, which must come first because it creates the
 * codecs, and then onVideoBufferAvailable, which encodes each frame and reports progress. finish
 * and fail both end by destroying the encoder and quitting the handler's looper, so one instance
 * handles only one run.
 */
package selnelio.venus.vision;

import android.os.Handler;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.PixelBufferInfo;
import selnelio.venus.helper.VideoBufferConsumer4x;
import selnelio.venus.helper.VideoRange;

import java.io.IOException;
import java.nio.ByteBuffer;

public abstract class VideoCompressor implements VideoBufferConsumer4x {
	/** 文件路径 */
	public String filepath;
	/** 输出时长（微秒) */
	public long durationUs;

	public Handler handler;
	public IMakerClient client;
	public X264Resizer encoder;

	/**
	 * Returns VideoCompressor5p when the advanced API is supported and VideoCompressor4x
	 * otherwise; both share the same client, encoder and source path.
	 */
	public static VideoCompressor newInstance(
			@NonNull IMakerClient client,
			@NonNull X264Resizer x264Resizer,
			@NonNull String srcFilepath) {
		if (Helper.isAdvanceAPISupported()) {
			return new VideoCompressor5p(client, x264Resizer, srcFilepath);
		} else {
			return new VideoCompressor4x(client, x264Resizer, srcFilepath);
		}
	}

	public VideoCompressor(IMakerClient client, X264Resizer encoder, String srcFilepath) {
		this.client = client;
		this.encoder = encoder;
		this.filepath = Helper.pathAt(srcFilepath);
		this.handler = Helper.newHandler("VideoCompressor");
	}

	@Override
	public void onVideoBufferSizeTaken(PixelBufferInfo bufferInfo) {
		/* imperceptible */
	}

	@Override
	public void onVideoMetricTaken(int width, int height, int rotation) {
		encoder.setVideoMetric(width, height, rotation);
		// Codecs can be created only once the decoded size and rotation are known. A nonzero
		// result aborts by throwing.
		if (encoder.createCodecs() != 0) {
			throw new IllegalStateException("create x264 encoder fail...");
		}
	}

	@Override
	public void onVideoBufferAvailable(ByteBuffer inputBuffer, PixelBufferInfo bufferInfo, long presentationTimeUs) {
		encoder.encode(inputBuffer, bufferInfo.stride,
				bufferInfo.height, bufferInfo.format, presentationTimeUs);
		// Progress is the frame's timestamp measured against durationUs, which start sets before
		// compress creates any reader.
		client.makeProgress(presentationTimeUs, durationUs);
	}

	public void start(@NonNull VideoRange range) {
		handler.post(() -> {
			try {
				// The info duration is multiplied by 1000 to match the microsecond range values.
				// For example, 8,000 becomes 8,000,000, and a range from 3,000,000 to 5,000,000
				// then gives durationUs 2,000,000.
				long duration = Vision.getVideoInfo(filepath).duration * 1000;
				durationUs = Math.min(duration, (range.outPoint - range.inPoint));
				client.makeStarted();
				compress(filepath, range);
			} catch (IOException e) {
				e.printStackTrace();
				fail(e);
			}
		});

	}

	public abstract void compress(String srcFilepath, VideoRange range) throws IOException;

	/**
	 * The encoder is closed before completion is reported with an empty string, and it is
	 * destroyed only after that.
	 */
	public void finish() {
		encoder.close();
		client.makeCompleted("");
		encoder.destroy();
		handler.getLooper().quitSafely();
	}

	/**
	 * Reports the failure, then destroys the encoder and ends this handler thread, as finish does
	 * after success.
	 */
	public void fail(Exception e) {
		client.makeException(e);
		encoder.destroy();
		handler.getLooper().quitSafely();
	}

}
