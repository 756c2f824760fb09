/*
 * Writes one AudioSource to an MPEG-4 file. attach adds the track before the muxer starts, then
 * the samples are written and the muxer is stopped.
 */
package selnelio.venus.voice;

import android.media.MediaMuxer;
import android.support.annotation.NonNull;

import selnelio.venus.helper.Helper;

import java.io.IOException;

public final class AudioWriter {

    public static void writeAudio(@NonNull AudioSource source, @NonNull String assetPath) throws IOException {
        String path = Helper.pathAt(assetPath);
        // 音频写入器
        MediaMuxer muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        source.attach(muxer);
        muxer.start();
        source.writeSample(muxer);
        // stop can throw, so release and detach sit in finally and still run.
        try {
            muxer.stop();
        } finally {
            muxer.release();
            source.detach();
        }
    }
}
