/*
 * Implements VideoEncoder by driving an X264Encoder that writes the output path, with an optional
 * audio track. The setters store settings that start() reads, so they must come first. start()
 * builds the encoder from them, writes any audio to a temporary file beside the output, then hands
 * the renderer to the encoder. Frame hand-off goes through a Mutex shared with the encoder, and
 * frameCompleted finishes the file and reports to the IMakerClient.
 */
package selnelio.venus.helper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import selnelio.venus.vision.X264Encoder;
import selnelio.venus.voice.AudioSource;
import selnelio.venus.voice.AudioWriter;

import java.io.File;
import java.io.IOException;

import unnamed.StringHelper;

public final class VideoEncoderX264 implements VideoEncoder {
    public long timeStart;
    public X264Encoder encoder;
    public AudioSource source;
    public IMakerClient client;
    public VideoRenderer renderer;

    public String filepath;
    public Mutex mutex = new Mutex();

    public Size2i size;
    /**
     * Default of 2000 * 1000 = 2,000,000, read only when start builds the encoder, so later
     * changes have no effect.
     */
    public int bitrate = 2000 * 1000;

    public VideoEncoderX264(@NonNull IMakerClient client,
                            @NonNull VideoRenderer renderer,
                            @NonNull String filepath) {
        this.client = client;
        this.renderer = renderer;
        this.filepath = Helper.pathAt(filepath);
    }

    @Override public boolean isWorking() {
        return true;
    }

    @Override public Size2i getResolution() {
        return size;
    }

    @Override public void setResolution(int width, int height) {
        this.size = new Size2i(width, height);
    }

    @Override public void setAudioSource(@Nullable AudioSource source) {
        this.source = source;
    }

    /**
     * Frame count and duration are ignored: the encoder is built only from size, a fixed frame
     * rate of 30 and bitrate.
     */
    @Override public void setFrameCount(int size) {
        // do nothing
    }

    @Override public void setVideoDuration(long millis) {
        // do nothing
    }

    @Override public void setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    @Override public void start() {
        // With an audio source, setup runs on a new thread so the audio write does not hold up the
        // caller. Without one, setup finishes before start returns.
        if (this.source == null) {
            startInternal();
        } else {
            new Thread(this::startInternal).start();
        }
    }

    private void startInternal() {
        encoder = new X264Encoder(mutex, size, 30, bitrate);
        encoder.createCodecs(filepath, "medium");
        exportAudioStream();

        encoder.start(renderer);
        // Taken after the audio export, so the logged encode time leaves that out.
        timeStart = System.currentTimeMillis();
    }

    private void exportAudioStream() {
        // Any earlier temp-audio.mp4 in the output's directory is deleted first. A failed write is
        // only printed, and the encoder then starts with no audio path.
        if (source != null) try {
            File dir = new File(filepath).getParentFile();
            File out = new File(dir, "temp-audio.mp4");
            if (out.exists()) {
                out.delete();
            }

            String path = out.getAbsolutePath();
            AudioWriter.writeAudio(source, path);
            encoder.setAudioSource(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override public void frameAvailable() {
        // Blocks on the mutex shared with X264Encoder, then closes it so the next call blocks
        // again.
        mutex.block();
        mutex.close();
    }

    @Override public void frameCompleted(boolean willPublish) {
        // The client is told the file path, or of the cancel, before the encoder is destroyed.
        // Elapsed time is measured from timeStart.
        encoder.finish(() -> {
            if (willPublish) {
                client.makeCompleted(filepath);
            } else {
                client.makeCanceled();
            }
            encoder.destroy();
            long timeEnd = System.currentTimeMillis();
            Log.e("VideoEncoderX264", StringHelper.newBuilder("Video Encode Time: ").append((timeEnd - timeStart)).toString());
        });
    }

    @Override public void frameError(Exception e) {
        // Only forwards the error; the encoder is not finished or destroyed here.
        this.client.makeException(e);
    }
}
