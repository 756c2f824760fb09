/*
 * Copies the video track of a file into a new MP4 without re-encoding, keeping only the samples
 * that start within the given duration of the first sample. Helper.selectVideoTrack picks the
 * track, and its format becomes the muxer's only track. Samples are read into one reused direct
 * buffer, whose size Helper.fitSampleBuffer sets from the format, starting from 8 KiB.
 */
package selnelio.venus.vision;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.MediaTrack;

import java.nio.ByteBuffer;

public final class VideoTransfer {

    public static void export(String inputPath, String outputPath, long duration) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        final MediaTrack reqTrack;
        final int trackIndex;
        MediaMuxer muxer = null;

        try {
        extractor.setDataSource(Helper.pathAt(inputPath));
        reqTrack = Helper.selectVideoTrack(extractor);
        muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        trackIndex = muxer.addTrack(reqTrack.format);

        muxer.start();
        ByteBuffer byteBuffer = Helper.fitSampleBuffer(ByteBuffer.allocateDirect(8 * 1024), reqTrack.format);
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // MediaExtractor sample times are in microseconds, so the duration is scaled by 1000; 5000
        // becomes 5000000.
        duration *= 1000L;
        long timeStart = extractor.getSampleTime();

        for (int sampleSize = 0; ((sampleSize = extractor.readSampleData(byteBuffer, 0)) >= 0);) {
            bufferInfo.offset = 0;
            bufferInfo.size = sampleSize;
            bufferInfo.flags = extractor.getSampleFlags();
            bufferInfo.presentationTimeUs = extractor.getSampleTime();
            // Stops at the first sample at or past the limit, measured from the first sample's
            // time rather than from zero.
            if (bufferInfo.presentationTimeUs - timeStart >= duration) {
                break;
            }
            muxer.writeSampleData(trackIndex, byteBuffer , bufferInfo);
            extractor.advance();
        }

        // Reached only when copying succeeds; the finally block releases the muxer if it was
        // created and always releases the extractor.
        muxer.stop();
        } finally {
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
