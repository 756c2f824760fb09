/*
 * Robolectric tests for the voice helpers: cropping and looping background music, mixing two
 * tracks with gains, a pitch effect, PCM-to-WAV sampling, AAC encoding into a MediaMuxer, and the
 * cropper with AudioWriter. Inputs are synthesised WAVs whose samples all share one value, so
 * output samples can be predicted and read back with sampleAt. Lengths are checked through
 * Vision.getAudioInfo via durationOf.
 */
package selnelio.venus.voice;

import android.app.Application;
import android.media.MediaMuxer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.venus.Venus;
import selnelio.venus.vision.Vision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, application = Application.class)
public class VoiceTest {
    private File dir;

    @Before
    public void loadEngine() {
        Venus.load(RuntimeEnvironment.getApplication(), true);
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** A 16-bit PCM WAV of the given length, every sample set to value. */
    private static File writeWav(File file, int sampleRate, int channels, int millis, short value) throws IOException {
        int frames = sampleRate * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * channels * 2);
        for (int i = 0; i < frames * channels; i++) b.putShort(value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * The length in milliseconds as reported by Vision.getAudioInfo.
     */
    private static int durationOf(File file) {
        return Vision.getAudioInfo(file.getAbsolutePath()).duration;
    }

    /** The 16-bit sample at the given frame of a 44-byte-header stereo WAV. */
    private static short sampleAt(File wav, int frame) throws IOException {
        try (RandomAccessFile f = new RandomAccessFile(wav, "r")) {
            // A stereo 16-bit frame is 4 bytes, so frame n starts at 44 + 4n; the long multiply
            // avoids int overflow for large frames.
            f.seek(44 + frame * 4L);
            // Joins the low and high bytes of the first channel; past the end both reads return
            // -1, giving -1.
            return (short) (f.read() | (f.read() << 8));
        }
    }

    @Test
    public void cropFillsTheVideoLength() throws IOException {
        File bgm = writeWav(new File(dir, "bgm.wav"), 44100, 2, 1000, (short) 300);
        File out = new File(dir, "crop_bgm.wav");

        // A 1000 ms source cropped over 0–1000 ms to fill 2500 ms, so it has to repeat.
        Voice.crop(bgm.getAbsolutePath(), 0, 1000, 2500, out.getAbsolutePath());

        assertEquals(2500, durationOf(out));
        // the bgm repeats after its end
        assertEquals(300, sampleAt(out, 44100 * 2));
    }

    @Test
    public void mixAddsScaledVoices() throws IOException {
        File voice = writeWav(new File(dir, "main.wav"), 44100, 2, 1000, (short) 1000);
        File bgm = writeWav(new File(dir, "music.wav"), 44100, 2, 2000, (short) 2000);
        File out = new File(dir, "mix.wav");

        // The output takes the longer input's 2000 ms; at frame 100 both play, giving 1000*1 +
        // 2000*0.5 = 2000.
        Voice.mix(voice.getAbsolutePath(), 1f, bgm.getAbsolutePath(), 0.5f, out.getAbsolutePath());

        assertEquals(2000, durationOf(out));
        assertEquals(2000, sampleAt(out, 100));
        // Frame 44200 is past the 44100-frame voice, so only the music is left: 2000*0.5 = 1000.
        assertEquals(1000, sampleAt(out, 44100 + 100));
    }

    @Test
    public void voiceEffectWritesTheVoice() throws IOException {
        File voice = writeWav(new File(dir, "record.wav"), 16000, 1, 1200, (short) 10);
        File out = new File(dir, "dspAudio.wav");

        // The returned value must be 1 for this pitch setting, and the output keeps the input's
        // 1200 ms, 16000 Hz and single channel.
        float zoom = Voice.dspWithString(voice.getAbsolutePath(), out.getAbsolutePath(), "{\"pitch\":1.2}");

        assertEquals(1f, zoom, 0f);
        AudioInfo info = Vision.getAudioInfo(out.getAbsolutePath());
        assertEquals(1200, info.duration);
        assertEquals(16000, info.sampleRate);
        assertEquals(1, info.channels);
    }

    @Test
    public void pcmToWav() throws IOException {
        File pcm = new File(dir, "record.pcm");
        try (FileOutputStream out = new FileOutputStream(pcm)) {
            // 352800 zero bytes, which is 2 s of 44100 Hz stereo 16-bit PCM.
            out.write(new byte[44100 * 4 * 2]);
        }
        File wav = new File(dir, "record_out.wav");

        AudioSampler sampler = new AudioSampler(44100, 2);
        sampler.swizzle(pcm.getAbsolutePath(), 500, 1000);
        // 44100 samples is one second at this rate, matching the 1000 ms WAV written next.
        assertEquals(44100, sampler.getSampleSize());
        sampler.save2wav(wav.getAbsolutePath());
        sampler.destroy();

        assertEquals(1000, durationOf(wav));
    }

    @Test
    public void pcmToAac() throws IOException {
        File m4a = new File(dir, "record.m4a");
        AudioEncoder encoder = new AudioEncoder(new SampleMetric(100000, 44100, 2));
        MediaMuxer muxer = new MediaMuxer(m4a.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // attach is done before muxer.start, since MediaMuxer accepts no new tracks once started,
        // and detach comes before stop and release.
        encoder.attach(muxer);
        muxer.start();
        ByteBuffer pcm = ByteBuffer.allocateDirect(8192);
        // flip leaves position 0 and limit 8192, so all 8192 zeroed bytes are handed to encode.
        pcm.put(new byte[8192]).flip();
        encoder.encode(muxer, pcm, 8192);
        encoder.detach(muxer);
        muxer.stop();
        muxer.release();

        assertTrue(m4a.isFile());
    }

    @Test
    public void cropperWritesTheCroppedWav() throws IOException {
        File source = writeWav(new File(dir, "song.wav"), 44100, 2, 3000, (short) 5);
        File wav = new File(dir, "song_crop.wav");
        File m4a = new File(dir, "song_crop.m4a");

        AudioCropper cropper = new AudioCropper(source.getAbsolutePath(), new AudioRange(500, 2000));
        cropper.setWavPath(wav.getAbsolutePath());
        // With a wav path set, one writeAudio call is expected to produce both the WAV and the
        // m4a.
        AudioWriter.writeAudio(cropper, m4a.getAbsolutePath());

        assertEquals(2000, durationOf(wav));
        assertTrue(m4a.isFile());
    }
}
