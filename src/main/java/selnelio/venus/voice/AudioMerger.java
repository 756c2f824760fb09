/*
 * Joins several audio files end to end by copying their compressed samples into one muxer track,
 * without re-encoding. attach takes the track format from the first section alone, and every
 * section's samples go to that track. writeSample opens the sections in list order and copies each
 * one, with baseTimestampUs carrying the end time of one section into the next. detach clears the
 * very list that was passed to the constructor.
 */
package selnelio.venus.voice;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaMuxer;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.MediaTrack;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class AudioMerger implements AudioSource {

    /**
     * The offset added to each section's sample times. It is never reset, so a second writeSample
     * call carries on from where the first one ended.
     */
    public long baseTimestampUs = 0;
    /**
     * Stays -1 if the first section fails to open in attach.
     */
    public int trackId = -1;
    public ArrayList<String> sections;

    public AudioMerger(@NonNull ArrayList<String> sections) {
        this.sections = sections;
    }

    @Override public void attach(MediaMuxer muxer) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            // An empty list makes get(0) throw IndexOutOfBoundsException.
            String section = sections.get(0);
            String path = Helper.pathAt(section);
            extractor.setDataSource(path);
            MediaTrack track = Helper.selectAudioTrack(extractor);
            this.trackId = muxer.addTrack(track.format);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    @Override public void detach() {
        sections.clear();
    }

    @Override public void writeSample(MediaMuxer muxer) {
        // One 8192-byte buffer is reused for every sample of every section.
        ByteBuffer accBuffer = ByteBuffer.allocateDirect(8192);
        for (String section : sections) {
            MediaExtractor extractor = new MediaExtractor();
            try {
                extractor.setDataSource(Helper.pathAt(section));
                Helper.selectAudioTrack(extractor);
                writeSection(muxer, accBuffer, extractor);
            } catch (IOException e) {
                // A section that fails to open is only logged. The loop moves on, and
                // baseTimestampUs stays unchanged.
                e.printStackTrace();
            } finally {
                extractor.release();
            }
        }
    }

    private void writeSection(MediaMuxer muxer,
                              ByteBuffer inputBuffer,
                              MediaExtractor extractor) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int sampleSize = -1;
        // lastTimeUs starts at the base, so for a section with one sample, frameUs is that
        // sample's own extractor time.
        long lastTimeUs = baseTimestampUs, frameUs = 0;
        while ((sampleSize = extractor.readSampleData(inputBuffer, 0)) >= 0) {
            info.offset = 0;
            info.size = sampleSize;
            info.flags = extractor.getSampleFlags();
            info.presentationTimeUs = baseTimestampUs + extractor.getSampleTime();
            frameUs = info.presentationTimeUs - lastTimeUs;
            lastTimeUs = info.presentationTimeUs;
            muxer.writeSampleData(trackId, inputBuffer, info);
            extractor.advance();
        }
        // The next section starts one frame after this one's last sample, and a section with no
        // samples leaves it. For example, a last sample at 2,000,000 µs after one at 1,976,780 µs
        // puts the next section's 0 µs sample at 2,023,220 µs.
        baseTimestampUs = lastTimeUs + frameUs;
    }
}
