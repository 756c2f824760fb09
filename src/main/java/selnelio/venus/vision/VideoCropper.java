/*
 * Re-encodes a section of a video through GL. The VideoEncoder hands its input Surface to
 * createGLRenderer, which, on the handler thread, creates a texture, configures the VideoResizer
 * with the section's size, rotation and transform, attaches a SurfaceTexture, and then calls the
 * subclass's start to decode into it. Each decoded frame fires the frame listener. The listener
 * draws the frame with a timestamp based on the first frame, thinned out when stretch is not 1,
 * signals the encoder, and opens the mutex so the decoder reads the next frame. destroy releases
 * the texture, the GL server and the handler thread.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.VideoSection;

public abstract class VideoCropper implements VideoReaderConsumer4x {
	/** 截取范围 */
	public final VideoSection section;
	/** GL 渲染层 */
	public final VideoResizer server;
	/** MediaCodec 编码层 */
	public final VideoEncoder writer;

	/**
	 * Holds the single GL texture id that the SurfaceTexture is built on.
	 */
	public final int[] texIds = new int[1];
	public final Handler handler;
	public SurfaceTexture texture;
	/**
	 * Counts every listener callback, dropped frames included, because it is incremented after
	 * renderInternal whatever that method does.
	 */
	public int frameIndex;
	/**
	 * Timestamp of the last frame kept in stretch mode; frames are spaced against it.
	 */
	public long prevTimestampUs;
	public long startTimestampUs;
	/** 帧可用消息锁 */
	public final Mutex mutex = new Mutex();

	/**
	 * @param section 视频源标准化配置
	 * @param dst     目标文件路径
	 */
	public static VideoCropper newInstance(
			@NonNull IMakerClient client,
			@NonNull VideoSection section,
			@NonNull String dst) {
		if (Helper.isAdvanceAPISupported()) {
			return new VideoCropper5p(client, section, dst);
		} else {
			return new VideoCropper4x(client, section, dst);
		}
	}

	public VideoCropper(IMakerClient client, VideoSection section, String dst) {
		this.section = section;
		// The encoder calls createGLRenderer with its input surface, and rendering is set up from
		// there.
		this.writer = Helper.newVideoEncoder(client, this::createGLRenderer, dst);
		this.server = new VideoResizer(section.scaleMode);
		this.handler = Helper.newHandler("VideoCropper");
		this.section.normalize();
	}

	/** 创建离屏渲染器 */
	private void createGLRenderer(Surface codecInputSurface) {
		handler.post(() -> {
			VideoSection config = section;
			server.setSurface(codecInputSurface, false);
			/* 纹理, 编码层渲染权交给GL Server */
			Helper.createCPUTexture(texIds);
			server.begin(texIds[0]);
			server.setVideoMetric(
					config.videoInfo.width,
					config.videoInfo.height,
					config.videoInfo.rotation);
			server.setVideoTransform(
					config.offsetX, config.offsetY,
					config.scale, config.scale, config.angle);
			/* 初始化解码层 */
			texture = new SurfaceTexture(texIds[0]);
			texture.setDefaultBufferSize(config.videoInfo.width, config.videoInfo.height);
			texture.setOnFrameAvailableListener(surfaceTexture -> {
				/* 分段处理: 当配置了特定的变速值时, 丢帧 */
				surfaceTexture.updateTexImage();
				renderInternal(surfaceTexture.getTimestamp());
				frameIndex += 1;
				/* 通知解码层进行下一次读取 */
				mutex.open();
			});
			// The resizer is committed before start, so decoding begins only after the texture and
			// transform are in place.
			server.commit();

			start(texture, mutex);
		});
	}

	public abstract void start(SurfaceTexture texture, Mutex lock);

	@Override
	public final void onVideoMetricTaken(int width, int height, int rotation) {
		/* imperceptible */
	}

	/**
	 * 解码宽高/旋转角都确定后,
	 * 我们期望第一个渲染时间戳时0
	 * 也就是 进行偏移:
	 * ts -= startSampleTime
	 */
	private void renderInternal(long timestamp) {
		// In stretch mode timestamps stay absolute, with the first frame drawn at its own
		// timestamp. Otherwise they are shifted so the first frame is drawn at 0.
		if (section.stretch != 1.0f) {
			if (frameIndex > 0) {
				renderWithStretch(timestamp);
			} else {
				/* 第一帧记录起始时间戳 */
				prevTimestampUs = timestamp;
				startTimestampUs = timestamp;
				server.drawFrame(startTimestampUs);
				writer.frameAvailable();
			}
		} else {
			if (frameIndex > 0) {
				server.drawFrame(timestamp - startTimestampUs);
			} else {
				/* 第一帧记录起始时间戳 */
				startTimestampUs = timestamp;
				server.drawFrame(0L);
			}
			writer.frameAvailable();
		}
		/* 第二帧采集thumb */
		if (section.thumbPath != null && frameIndex == 2) {
			server.saveThumb(section.thumbPath);
		}
	}

	private void renderWithStretch(long timestamp) {
		// Scales the time elapsed since the first frame. For example, a start of 1,000,000,000, a
		// timestamp of 1,040,000,000 and stretch 0.5 give 1,020,000,000.
		long currentTimestampUs = startTimestampUs +
				(long) ((timestamp - startTimestampUs) * section.stretch);
		/* 两帧间隔不足阈值时丢帧 */
		if (currentTimestampUs - prevTimestampUs > 16393442L) {
			prevTimestampUs = currentTimestampUs;
			server.drawFrame(currentTimestampUs);
			writer.frameAvailable();
		} else {
			Log.e("VideoCropper", "drop this frame");
		}
	}

	/**
	 * Releases the GL texture, the SurfaceTexture and the resizer, then lets the handler thread
	 * finish its queued messages and exit.
	 */
	public void destroy() {
		Helper.deleteTexture(texIds);
		texture.release();
		server.destroy();
		handler.getLooper().quitSafely();
	}

	@Override
	public final void onVideoBufferSizeTaken(int width, int height) {
		server.setBufferSize(width, height);
	}

	public VideoEncoder getVideoEncoder() {
		return writer;
	}

}
