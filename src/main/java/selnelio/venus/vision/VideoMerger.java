/*
 * Joins several sections into one encoded video by decoding each into its own texture, drawing it
 * with a single VideoResizer onto the encoder's input surface, and shifting timestamps so they
 * form one continuous timeline. When the encoder hands over its surface, a decode thread starts.
 * For each section it posts createTexture to the handler and waits on the mutex, then reads the
 * section with the same mutex gating every frame; renderInternal draws each frame and reopens the
 * mutex. After the last section, or on an IOException, the encoder is notified and cleanup is
 * posted to the handler.
 */
package selnelio.venus.vision;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Process;
import android.support.annotation.NonNull;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;
import selnelio.venus.helper.VideoSection;

import java.io.IOException;
import java.util.ArrayList;

public final class VideoMerger implements VideoReaderConsumer4x {
	/**
	 * One texture id per section, indexed by sectionIndex.
	 */
	public final int[] texIds;
	public final Mutex mutex = new Mutex();
	public final Handler handler;
	/** 待连接的片段数组 */
	public final ArrayList<VideoSection> sections;
	/** 渲染服务器 */
	public final VideoResizer renderer;
	/** 合成结果输出 */
	public final VideoEncoder encoder;

	public SurfaceTexture texture;
	/**
	 * Set by the decode thread and read by createTexture on the handler thread.
	 */
	public int sectionIndex;
	public long frameDuration;
	public long basePresentation;
	public long startTimestamp;
	public long presentationTimeUs;
	/**
	 * Reset for each section so that the section's first frame fixes startTimestamp.
	 */
	public boolean isFirstFrame;

	public VideoMerger(@NonNull IMakerClient client,
					   @NonNull ArrayList<VideoSection> sections,
					   @NonNull String dstFilepath) {
		this.texIds = new int[sections.size()];
		// Works on a copy, so clearing it at cleanup does not touch the caller's list.
		this.sections = new ArrayList<>(sections);
		// The scale mode is set again for each section in createTexture.
		this.renderer = new VideoResizer(1);
		this.handler = Helper.newHandler("VideoMerger");
		this.encoder = Helper.newVideoEncoder(client, this::createGLRenderer, dstFilepath);
	}

	/** 创建离屏渲染器 */
	private void createGLRenderer(Surface codecInputSurface) {
		handler.post(() -> {
			renderer.setSurface(codecInputSurface, false);
			/* 每个片段创建一张纹理 */
			Helper.createCPUTexture(texIds);
			new Thread(() -> {
				Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				try {
					startInternal();
				} catch (IOException e) {
					e.printStackTrace();
					encoder.frameError(e);
					handler.post(() -> {
						Helper.deleteTexture(texIds);
						renderer.destroy();
						sections.clear();
						handler.getLooper().quitSafely();
					});
				}
			}).start();
		});
	}

	@Override
	public void onVideoMetricTaken(int width, int height, int rotation) {}

	@Override
	public void onVideoBufferSizeTaken(int bufferWidth, int bufferHeight) {
		// Posted so the renderer is changed only on the handler thread.
		handler.post(() -> renderer.setBufferSize(bufferWidth, bufferHeight));
	}

	private void startInternal() throws IOException {
		basePresentation = 0;
		for (int i = 0; i < sections.size(); i++) {
			isFirstFrame = true;
			sectionIndex = i;
			// The mutex is closed before posting so that block waits for createTexture to open it,
			// not for an open left over from the previous section's last frame.
			mutex.close();
			handler.post(this::createTexture);
			mutex.block();

			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			VideoSection section = sections.get(i);
			/* 片段解码 */
			VideoReader4x reader = null;
			try {
				reader = new VideoReader4x(this, section.filepath);
				// The section is normalized before its start and outPoint are read.
				section.normalize();
				reader.createWithTexture(texture);
				reader.seekTo(info, section.start);
				reader.readAll(mutex, info, section.outPoint());
			} finally {
				if (reader != null) {
					reader.destroy();
				}
				// Each section's SurfaceTexture is released here and a new one is made in
				// createTexture; the GL texture ids are deleted only at cleanup.
				texture.release();
			}

			// The next section starts one frame after this one's last frame. Example: last
			// 4,960,000,000 with frameDuration 40,000,000 gives 5,000,000,000.
			basePresentation = presentationTimeUs + frameDuration;
		}

		encoder.frameCompleted(true);
		handler.post(() -> {
			Helper.deleteTexture(texIds);
			renderer.destroy();
			sections.clear();
			handler.getLooper().quitSafely();
		});
	}

	private void createTexture() {
		int index = sectionIndex;
		VideoSection section = sections.get(index);
		// Integer nanoseconds. A zero frame rate throws ArithmeticException.
		frameDuration = 1000000000L / section.videoInfo.frameRate;

		// Replaces the previous section's SurfaceTexture with one on this section's texture id.
		texture = new SurfaceTexture(texIds[index]);
		texture.setDefaultBufferSize(section.videoInfo.width, section.videoInfo.height);
		texture.setOnFrameAvailableListener(this::renderInternal);
		renderer.begin(texIds[index]);
		renderer.setVideoMetric(
				section.videoInfo.width,
				section.videoInfo.height,
				section.videoInfo.rotation);
		renderer.setScaleMode(section.scaleMode);
		renderer.setVideoTransform(
				section.offsetX, section.offsetY,
				section.scale, section.scale, section.angle);
		renderer.commit();

		/* 纹理就绪, 通知解码线程继续 */
		mutex.open();
	}

	/**
	 * 连续的
	 * 各个section混在一起的
	 */
	private void renderInternal(SurfaceTexture surfaceTexture) {
		surfaceTexture.updateTexImage();
		long timestamp = surfaceTexture.getTimestamp();
		/* 基准对齐 */
		if (isFirstFrame) {
			isFirstFrame = false;
			startTimestamp = timestamp;
		}
		long currPts = timestamp - startTimestamp;
		// For example, basePresentation 5,000,000,000, a first timestamp of 120,000,000,000 and a
		// current one of 120,040,000,000 give 5,040,000,000.
		presentationTimeUs = basePresentation + currPts;
		/* 离屏渲染完成, 交给编码层 */
		renderer.drawFrame(presentationTimeUs);
		encoder.frameAvailable();
		// Lets the decode thread read the next frame.
		mutex.open();
	}

	public VideoEncoder getVideoEncoder() {
		return encoder;
	}

}
