/*
 * Robolectric tests for the vision media helpers: reading audio and video info, the watermark
 * encoder, thumbnails, the x264 resizer, remuxing, and how the unpacker reports a decoder error.
 * The tests make their own inputs: writeWav builds a PCM WAV, and writeWatermarkedVideo encodes a
 * 2 s rotated video that the thumbnail and remux tests then read. Results are read back through
 * Vision.getVideoInfo and Vision.getAudioInfo, and the engine is loaded before each test.
 */
package selnelio.venus.vision;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaFormat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoBufferReader5p;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.helper.VideoRange;
import selnelio.venus.venus.Venus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, application = Application.class)
public class VisionTest {
    /**
     * The application's cache dir, set before each test and holding every file the tests write.
     */
    private File dir;

    @Before
    public void loadEngine() {
        Venus.load(RuntimeEnvironment.getApplication(), true);
        dir = RuntimeEnvironment.getApplication().getCacheDir();
    }

    /** A 16-bit PCM WAV of the given length, every sample set to value. */
    static File writeWav(File file, int sampleRate, int channels, int millis, short value) throws IOException {
        // Integer division in frames: 44100 Hz for 1500 ms gives 66150 frames, and with 2 channels
        // of 2 bytes the data is 264600 bytes after the 44-byte header.
        int frames = sampleRate * millis / 1000;
        ByteBuffer b = ByteBuffer.allocate(44 + frames * channels * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The standard RIFF/WAVE header in little-endian order: the RIFF size is 36 plus the data
        // size, then a 16-byte fmt chunk with format 1 for PCM, channel count, sample rate, byte
        // rate of rate times channels times 2, block align of channels times 2, 16 bits, and
        // finally the data chunk size.
        b.put("RIFF".getBytes()).putInt(36 + frames * channels * 2).put("WAVEfmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
                .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * channels * 2);
        // Channels are interleaved, and every sample of every channel holds the same value.
        for (int i = 0; i < frames * channels; i++) b.putShort(value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** A 2 s video of 540x960 turned 90 degrees, written by the watermark encoder. */
    private File writeWatermarkedVideo(File out) {
        // The 25 matches the frame step below: frames drawn every 40000 µs give 25 per second, the
        // frameRate read back later.
        VideoWatermark watermark = new VideoWatermark(out.getAbsolutePath(), "", 25);
        // 540x960 with rotation 90, which getVideoInfo must return as width, height and rotation.
        watermark.setVideoMetric(540, 960, 90);
        watermark.addImageMark(Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));
        watermark.setImageLocation(0.9f, 0.1f, 0.2f, 0);
        watermark.begin(0);
        // Timestamps 0 to 1960000 µs in steps of 40000 give 50 frames, read back as 2000 ms.
        for (long us = 0; us < 2000000L; us += 40000L) {
            watermark.drawFrame(us);
        }
        // finish comes before destroy, and the file is read only after both.
        watermark.finish();
        watermark.destroy();
        return out;
    }

    @Test
    public void readsAudioInfo() throws IOException {
        File wav = writeWav(new File(dir, "voice.wav"), 44100, 2, 1500, (short) 1000);

        AudioInfo info = Vision.getAudioInfo(wav.getAbsolutePath());

        assertEquals(1500, info.duration);
        assertEquals(2, info.channels);
        assertEquals(44100, info.sampleRate);
        // 44100 samples a second times 2 channels times 16 bits gives 1411200, the bit rate of
        // uncompressed PCM.
        assertEquals(44100 * 2 * 16, info.bitrate);
    }

    @Test
    public void watermarkWritesVideoWhoseInfoReadsBack() {
        File video = writeWatermarkedVideo(new File(dir, "watermarked.mp4"));

        VideoInfo info = Vision.getVideoInfo(video.getAbsolutePath());

        assertNotNull(info);
        assertEquals(540, info.width);
        assertEquals(960, info.height);
        assertEquals(90, info.rotation);
        assertEquals(2000, info.duration);
        // A rotation of 90 swaps the sides, so the displayed width is the stored height of 960.
        assertEquals(960, info.displaySize().width);
        assertEquals(25, info.frameRate);
    }

    @Test
    public void makesThumbnails() throws IOException {
        File video = writeWatermarkedVideo(new File(dir, "thumb_source.mp4"));
        VideoThumb thumb = new VideoThumb(video.getAbsolutePath(), 54, 96);
        // getVideoSize reports the source's 540x960, not the 54x96 the thumbnailer was built for.
        Size2i size = thumb.getVideoSize();
        Bitmap frame = Bitmap.createBitmap(54, 96, Bitmap.Config.ARGB_8888);
        // The frame read here is not asserted; the test then checks only the source size and the
        // PNG's size.
        thumb.readFrame(frame, 1000L);
        thumb.destroy();
        assertEquals(540, size.width);
        assertEquals(960, size.height);

        File png = new File(dir, "thumb.png");
        VideoResizer resizer = new VideoResizer(1);
        resizer.setBufferSize(54, 96);
        // The saved image decodes at the 54x96 set through setBufferSize.
        resizer.saveThumb(png.getAbsolutePath());
        resizer.destroy();
        byte[] image = Files.readAllBytes(png.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(54, saved.getWidth());
        assertEquals(96, saved.getHeight());
    }

    @Test
    public void resizeWritesVideoOfNewSize() {
        File out = new File(dir, "resized.mp4");
        // Output is 360x640 from a source given as 540x960 through setVideoMetric; createCodecs
        // must return 0 before any frame is encoded.
        X264Resizer resizer = new X264Resizer(360, 640, 1000000, 64000, 44100, out.getAbsolutePath(), "medium");
        resizer.setVideoMetric(540, 960, 0);
        assertEquals(0, resizer.createCodecs());
        // Four zeroed bytes per pixel with a row stride of 360*4 = 1440; 25 frames 40000 µs apart
        // make the 1000 ms read back.
        ByteBuffer pixels = ByteBuffer.allocateDirect(360 * 640 * 4);
        for (long us = 0; us < 1000000L; us += 40000L) {
            resizer.encode(pixels, 360 * 4, 360, 640, us);
        }
        resizer.close();
        resizer.destroy();

        VideoInfo info = Vision.getVideoInfo(out.getAbsolutePath());
        assertEquals(360, info.width);
        assertEquals(640, info.height);
        assertEquals(1000, info.duration);
    }

    @Test
    public void remuxWritesTheVideo() throws IOException {
        File video = writeWatermarkedVideo(new File(dir, "remux_source.mp4"));
        File out = new File(dir, "remuxed.mp4");

        Vision.avRemux(out.getAbsolutePath(), video.getAbsolutePath(), "watermark");

        assertTrue(out.isFile());
        // The remuxed file is expected to be byte-for-byte equal to its source and to keep the
        // 2000 ms length.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(out.toPath()));
        assertEquals(2000, Vision.getVideoInfo(out.getAbsolutePath()).duration);
    }

    @Test
    public void unpackerReportsDecoderErrorAfterFrames() throws IOException {
        File source = new File(dir, "unpack_source.mp4");
        Files.write(source.toPath(), new byte[16]);
        // Every file descriptor maps to the key "unpack_source", so ShadowMediaExtractor serves
        // the 64x64 AVC track registered for that key in place of parsing the 16 zero bytes on
        // disk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "unpack_source");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource("unpack_source"),
                MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 64, 64), new byte[16]);
        // A one-slot array, since the anonymous client can only capture effectively final locals.
        Exception[] reported = new Exception[1];
        IMakerClient client = new IMakerClient() {
            @Override public void makeStarted() { }
            @Override public void makeCanceled() { }
            @Override public void makeCompleted(String target) { }
            @Override public void makeProgress(int current, int total) { }
            @Override public void makeProgress(long current, long total) { }
            @Override public void makeException(Exception e) { reported[0] = e; }
        };
        VideoUnpacker5p unpacker = new VideoUnpacker5p(client, new File(dir, "unpacked.mp4").getAbsolutePath());
        unpacker.reader = new VideoBufferReader5p(unpacker, new VideoRange(), source.getAbsolutePath());
        // frameIndex 3 puts the unpacker past its first frames when the error arrives.
        unpacker.frameIndex = 3;

        Exception error = new Exception("decoder failed");
        unpacker.onVideoException(error);

        // The exact exception object passed to onVideoException must reach makeException.
        assertSame(error, reported[0]);
    }
}
