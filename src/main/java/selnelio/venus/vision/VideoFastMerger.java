/*
 * Joins two or more video files by copying their compressed samples without re-encoding. The
 * muxer's video and audio tracks take their formats from the first file. Each later file's samples
 * are appended with timestamps moved to follow the previous file: video one frame span later,
 * based on the first file's frame rate, and audio one measured sample span later. writeSample
 * copies every remaining sample of an extractor's selected track, shifting its timestamps so they
 * start at a given time.
 */
package selnelio.venus.vision;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.MediaTrack;
import selnelio.venus.helper.VideoInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class VideoFastMerger {

	public static void doMerge(ArrayList<String> paths, String dstPath) throws Exception {
		// Fails before any file is opened when fewer than two paths are given.
		if (paths.size() < 2) throw new Exception("至少要有2个视频");
		VideoInfo meta = Vision.getVideoInfo(paths.get(0));
		// writeSample may swap in a buffer sized for the track's format for its own loop, while
		// the caller keeps this one.
		ByteBuffer buffer = ByteBuffer.allocateDirect(8192);
		MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
		MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
		MediaMuxer muxer = new MediaMuxer(dstPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
		MediaExtractor videoExtractor = new MediaExtractor();
		MediaExtractor audioExtractor = new MediaExtractor();
		try {
			videoExtractor.setDataSource(paths.get(0));
			audioExtractor.setDataSource(paths.get(0));
			MediaTrack videoTrack = Helper.selectVideoTrack(videoExtractor);
			MediaTrack audioTrack = Helper.selectAudioTrack(audioExtractor);
			int videoTrackIndex = muxer.addTrack(videoTrack.format);
			int audioTrackIndex = muxer.addTrack(audioTrack.format);
			muxer.start();

			// Whole microseconds per frame; for example, 30 fps gives 33,333. A zero frame rate
			// throws ArithmeticException.
			long frameSpan = 1000000 / meta.frameRate;
			// Measures the gap between the first two audio samples and then seeks back. For
			// example, samples at 0 and 23,219 give a span of 23,219. The minimum of 1 keeps the
			// span positive when the second read returns -1 at the end of the stream.
			long audioStart = audioExtractor.getSampleTime();
			audioExtractor.advance();
			long audioSpan = Math.max(1L, audioExtractor.getSampleTime() - audioStart);
			audioExtractor.seekTo(audioStart, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
			// The first file's samples start at 0.
			writeSample(muxer, videoExtractor, buffer, videoInfo, 0L, videoTrackIndex);
			writeSample(muxer, audioExtractor, buffer, audioInfo, 0L, audioTrackIndex);
			videoExtractor.release();
			audioExtractor.release();

			// After writeSample, each info holds the last sample written, so the next file starts
			// one span later. For example, a last video time of 9,966,666 gives 9,999,999.
			long nextVideoPts = videoInfo.presentationTimeUs + frameSpan;
			long nextAudioPts = audioInfo.presentationTimeUs + audioSpan;
			for (int i = 1; i < paths.size(); i++) {
				MediaExtractor nextVideoExtractor = new MediaExtractor();
				MediaExtractor nextAudioExtractor = new MediaExtractor();
				try {
					nextVideoExtractor.setDataSource(paths.get(i));
					nextAudioExtractor.setDataSource(paths.get(i));
					// The muxer tracks keep the first file's formats; later files only select
					// their tracks here.
					Helper.selectVideoTrack(nextVideoExtractor);
					Helper.selectAudioTrack(nextAudioExtractor);
					writeSample(muxer, nextVideoExtractor, buffer, videoInfo, nextVideoPts, videoTrackIndex);
					writeSample(muxer, nextAudioExtractor, buffer, audioInfo, nextAudioPts, audioTrackIndex);
				} finally {
					nextVideoExtractor.release();
					nextAudioExtractor.release();
				}
				nextVideoPts = videoInfo.presentationTimeUs + frameSpan;
				nextAudioPts = audioInfo.presentationTimeUs + audioSpan;
			}
			muxer.stop();
		} finally {
			videoExtractor.release();
			audioExtractor.release();
			muxer.release();
		}
	}

	/**
	 * Copies samples until readSampleData returns a negative size. Each timestamp becomes startPts
	 * plus its distance from the first sample; for example, a first sample at 500,000, startPts
	 * 10,000,000 and a sample at 533,333 give 10,033,333. If there are no samples, info is left as
	 * it was.
	 */
	public static void writeSample(MediaMuxer muxer, MediaExtractor extractor, ByteBuffer buffer,
			MediaCodec.BufferInfo info, long startPts, int trackIndex) {
		long firstSampleTime = extractor.getSampleTime();
		int track = extractor.getSampleTrackIndex();
		buffer = Helper.fitSampleBuffer(buffer, track < 0 ? null : extractor.getTrackFormat(track));
		int chunkSize;
		for (;;) {
			chunkSize = extractor.readSampleData(buffer, 0);
			if (chunkSize < 0) break;
			long sampleTime = extractor.getSampleTime();
			info.offset = 0;
			info.size = chunkSize;
			// The sample flags, including sync-frame marks, are passed through to the muxer.
			info.flags = extractor.getSampleFlags();
			info.presentationTimeUs = startPts + sampleTime - firstSampleTime;
			muxer.writeSampleData(trackIndex, buffer, info);
			extractor.advance();
		}
	}

}
