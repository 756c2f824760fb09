/*
 * Plays a video into a view and, when asked, renders it again into an encoder, drawing timed lyric
 * bitmaps over the frames in both paths. GL work runs on the handler's thread. setRenderSurface
 * builds two external textures, each with its own surface. Frames written to surfacePlayer go to
 * onFramePreview and are drawn on screen; frames decoded by readFrames into surfaceReader go to
 * onFrameEncode and are drawn into the encoder's surface. setVideoInfo must run before frames
 * arrive, because it creates the lyric drawer and resets the playback timing. The lyric list, the
 * line index and the timing fields are shared by callers and frame callbacks, so setLyricLines and
 * both frame handlers are synchronized.
 */
package selnelio.venus.vision;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Mutex;
import selnelio.venus.helper.Size2i;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.helper.VideoRange;
import selnelio.venus.helper.VideoReader4x;
import selnelio.venus.helper.VideoReaderConsumer4x;

import java.io.IOException;
import java.util.ArrayList;

public final class VideoPlayback implements VideoReaderConsumer4x {
    /**
     * Index 0 backs the preview surface and index 1 backs the encoder's reader surface.
     */
    public final int[] textures;
    public final Handler handler;
    public final VideoViewer viewer;
    public final PlaybackClient client;

    public LyricBuilder drawer;
    public boolean isLyricEnable = false;
    public boolean isLyricChanged = false;
    public long inLyricTimestampUs, outLyricTimestampUs;
    public final ArrayList<LyricLine> lyrics = new ArrayList<>();

    /**
     * Index into lyrics of the line last handed to the viewer, so a line's bitmap is redrawn only
     * when the index changes.
     */
    public int lineIndex;
    /**
     * Last client position seen by onFramePreview; a position that does not exceed it marks a
     * restart.
     */
    public long savedTimestampUs;
    public final Mutex mutex;
    public VideoEncoder encoder;
    public Surface surfaceReader;
    public Surface surfacePlayer;
    public SurfaceTexture textureReader;
    public SurfaceTexture texturePlayer;
    public String videoPath;
    /**
     * Surface timestamp of the first frame after a restart, subtracted from later preview
     * timestamps so that lyric lookup starts from zero.
     */
    public long startTimestampUs;

    public VideoPlayback(@NonNull PlaybackClient client) {
        this.textures = new int[2];
        this.mutex = new Mutex();
        this.client = client;
        this.viewer = new VideoViewer();
        this.handler = Helper.newHandler("VideoPlayback");
    }

    public void destroy() {
        // Posted so that teardown runs after any queued GL work; it assumes setRenderSurface has
        // already created the textures and surfaces.
        handler.post(() -> {
            Helper.deleteTexture(textures);
            viewer.destroy();
            texturePlayer.release();
            textureReader.release();
            surfacePlayer.release();
            surfaceReader.release();
            handler.getLooper().quitSafely();
        });
    }

    public boolean hasRenderSurface() {
        return this.viewer.hasRenderSurface();
    }

    public boolean hasRenderContext() {
        return this.viewer.hasRenderContext();
    }

    public void setPixelSize(int width, int height) {
        handler.post(() -> viewer.setPixelSize(width, height));
    }

    public void setVideoInfo(String filepath) {
        videoPath = filepath;
        handler.post(() -> {
            VideoInfo videoInfo = Vision.getVideoInfo(filepath);
            viewer.setVideoSize(videoInfo.width, videoInfo.height, videoInfo.rotation);

            Size2i size2i = viewer.getLyricSize();
            this.drawer = new LyricBuilder(size2i.width, size2i.height, 48f);
            this.lineIndex = 0;
            this.startTimestampUs = 0L;
            // Starting at VideoRange.TimeInfinity makes the first frame played take the restart
            // branch of onFramePreview.
            this.savedTimestampUs = VideoRange.TimeInfinity;
        });
    }

    public void setWatermark(@Nullable Bitmap bitmap, float x, float y) {
        handler.post(() -> viewer.setWatermark(bitmap, x, y));
    }

    public synchronized void setLyricLines(@Nullable ArrayList<LyricLine> lines, long inPoint, long outPoint) {
        lyrics.clear();
        // Tells onFramePreview to skip drawing the next advancing frame after the list changes.
        isLyricChanged = true;
        if (lines != null && lines.size() > 0) {
            isLyricEnable = true;
            // Negative points are clamped to zero and then scaled by one million, so an inPoint of
            // 3 becomes 3000000.
            inLyricTimestampUs = Math.max(inPoint, 0L) * 1000L * 1000L;
            outLyricTimestampUs = Math.max(outPoint, 0L) * 1000L * 1000L;
            lyrics.addAll(lines);
        } else {
            isLyricEnable = false;
        }
    }

    public void showLyric(boolean enable) {
        this.isLyricEnable = enable;
        // Redraws the last latched preview frame so the toggle shows without waiting for a new
        // frame.
        handler.post(() -> viewer.refresh(textures[0], isLyricAvailable()));
    }

    public boolean isLyricEnabled() {
        return isLyricEnable;
    }

    public boolean hasLyricLines() {
        return lyrics.size() > 0;
    }

    private boolean isLyricAvailable() {
        return lyrics.size() > 0 && isLyricEnable;
    }

    public void setRenderSurface(@NonNull Surface surface) {
        handler.post(() -> {
            // A later surface reuses the existing context and hands the same surfacePlayer back to
            // the client instead of building new textures.
            if (viewer.hasRenderContext()) {
                viewer.resume(surface, true);
                client.onViewerResumed(surfacePlayer);
            } else {
                viewer.setSurface(surface);
                Helper.createCPUTexture(textures);
                texturePlayer = new SurfaceTexture(textures[0]);
                texturePlayer.setOnFrameAvailableListener(this::onFramePreview);
                surfacePlayer = new Surface(texturePlayer);
                textureReader = new SurfaceTexture(textures[1]);
                textureReader.setOnFrameAvailableListener(this::onFrameEncode);
                surfaceReader = new Surface(textureReader);
                client.onViewerCreated(surfacePlayer);
            }
        });
    }

    public Surface getInputSurface() {
        return surfacePlayer;
    }

    public void createVideoEncoder(IMakerClient client, String outPath) {
        encoder = Helper.newVideoEncoder(client, this::createGLRenderer, outPath);
    }

    public VideoEncoder getVideoEncoder() {
        return encoder;
    }

    private synchronized void onFramePreview(SurfaceTexture source) {
        // The frame is latched even while paused, but it is drawn only while the client reports
        // playing.
        source.updateTexImage();

        if (client.isPlaying()) {
            long surfaceTimestamp = source.getTimestamp();
            // Client position scaled by one million so it can be compared with savedTimestampUs.
            long jniTimestampUs = client.getTimestampMillis() * 1000L * 1000L;

            if (jniTimestampUs > savedTimestampUs) {
                if (!isLyricChanged) {
                    // Makes the timestamp relative to the frame recorded at the last restart.
                    surfaceTimestamp -= startTimestampUs;
                    makeLyricLine(surfaceTimestamp);
                    drawFrame(textures[0], surfaceTimestamp);
                } else {
                    // The first advancing frame after setLyricLines is not drawn; the flag is only
                    // cleared.
                    isLyricChanged = false;
                }
            } else {
                // The position did not advance (first frame, seek back or loop), so this frame
                // becomes time zero and the first lyric line is shown.
                startTimestampUs = surfaceTimestamp;
                makeFirstLyricLine();
                drawFrame(textures[0], 0L);
            }

            savedTimestampUs = jniTimestampUs;
        }
    }

    private synchronized void onFrameEncode(SurfaceTexture source) {
        source.updateTexImage();
        // Encoder timestamps are used as they arrive, without the startTimestampUs offset that the
        // preview applies.
        long timestampUs = source.getTimestamp();
        makeLyricLine(timestampUs);
        drawFrame(textures[1], timestampUs);
        encoder.frameAvailable();
        // Reopens the mutex that readFrames closed and passed to reader.readAll, once this frame
        // has been handed to the encoder.
        mutex.open();
    }

    private void drawFrame(int texId, long timestampUs) {
        if (lyrics.isEmpty()) {
            viewer.drawFrame(texId, timestampUs, false);
        } else {
            viewer.drawFrame(texId, timestampUs, isLyricEnable);
        }
    }

    private void makeFirstLyricLine() {
        if (lyrics.size() > 0) {
            lineIndex = 0;
            drawLyricLine(lyrics.get(0), 0L);
        } else {
            viewer.setLyricTime(0L, 0L);
        }
    }

    private void makeLyricLine(long timestampUs) {
        if (lyrics.isEmpty()) {
            return;
        }

        // Length of the lyric span; once the timestamp passes it, lyric timing repeats in cycles
        // of this length.
        long mediaDurationUs = outLyricTimestampUs - inLyricTimestampUs;
        // If the span is not positive or the timestamp is still inside the first cycle, the line
        // is looked up directly and redrawn only when the index changes.
        if (mediaDurationUs <= 0L || mediaDurationUs > timestampUs) {
            int newLineIndex = findLyricLine(timestampUs);
            if (newLineIndex != lineIndex) {
                lineIndex = newLineIndex;
                drawLyricLine(lyrics.get(lineIndex), 0L);
            }
        } else {
            // Start of the current cycle. With a span of 10000000 and a timestamp of 23000000 this
            // is 20000000, which leaves 3000000 for the lookup and shifts the line's window
            // forward by 20000000.
            long defaultTimestampUs = (timestampUs / mediaDurationUs) * mediaDurationUs;
            timestampUs -= defaultTimestampUs;

            int newLineIndex = findLyricLine(timestampUs);
            if (newLineIndex != lineIndex) {
                lineIndex = newLineIndex;
                drawLyricLine(lyrics.get(lineIndex), defaultTimestampUs);
            } else {
                // Same line in a new cycle: only its time window moves and the bitmap is kept.
                setLyricTime(lyrics.get(newLineIndex), defaultTimestampUs);
            }
        }
    }

    /**
     * Renders the line into the drawer's bitmap and gives the viewer a window relative to
     * inLyricTimestampUs plus the cycle offset. For example, inPoint 5000000, outPoint 7000000,
     * inLyricTimestampUs 2000000 and offset 0 give a window of 3000000 to 5000000.
     */
    private void drawLyricLine(LyricLine lyric, long defaultTimestampUs) {
        long inPointUs = lyric.inPoint + defaultTimestampUs;
        long outPointUs = lyric.outPoint + defaultTimestampUs - inLyricTimestampUs;

        drawer.drawLine(lyric);
        inPointUs -= inLyricTimestampUs;
        viewer.setLyricLine(drawer.bitmap, inPointUs, outPointUs);
    }

    private void setLyricTime(LyricLine lyric, long defaultTimestampUs) {
        long inPointUs = lyric.inPoint + defaultTimestampUs;
        long outPointUs = lyric.outPoint + defaultTimestampUs - inLyricTimestampUs;

        inPointUs -= inLyricTimestampUs;
        viewer.setLyricTime(inPointUs, outPointUs);
    }

    /**
     * Scans in order for the first line whose half-open window [inPoint, outPoint), shifted by
     * inLyricTimestampUs, contains the timestamp. A timestamp in a gap or past the last line falls
     * back to index 0.
     */
    private int findLyricLine(long timestampUs) {
        int index = 0;
        long inPointUs, outPointUs;

        for (LyricLine lyric : lyrics) {
            inPointUs = lyric.inPoint;
            inPointUs -= inLyricTimestampUs;
            outPointUs = lyric.outPoint;
            outPointUs -= inLyricTimestampUs;

            if (timestampUs >= inPointUs && timestampUs < outPointUs) {
                return index;
            }

            ++index;
        }

        return 0;
    }

    public void suspend() {
        handler.post(viewer::suspend);
    }

    /**
     * Runs on its own thread, started by createGLRenderer, and decodes videoPath into
     * surfaceReader so that each frame arrives at onFrameEncode.
     */
    private void readFrames() {
        try {
            // Closed before reading; onFrameEncode reopens it after each frame.
            mutex.close();

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            VideoReader4x reader = new VideoReader4x(this, videoPath);
            try {
                reader.createWithSurface(surfaceReader);
                reader.readAll(mutex, bufferInfo);
                // On success the output is finished, the encoder is dropped and the viewer is
                // suspended on the handler thread; the finally block destroys the reader in every
                // case.
                encoder.frameCompleted(true);
                encoder = null;
                lineIndex = 0;
                suspend();
            } finally {
                reader.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the output is finished as unsuccessful, then the same reset as on
            // success follows.
            if (encoder != null) {
                encoder.frameCompleted(false);
                encoder = null;
            }
            lineIndex = 0;
            suspend();
        }
    }

    /**
     * Passed to Helper.newVideoEncoder as the callback that receives the surface to render into.
     * On the handler thread it moves the viewer onto that surface, then starts the decode thread.
     */
    private void createGLRenderer(Surface hostSurface) {
        handler.post(() -> {
            lineIndex = 0;
            viewer.suspend();
            viewer.resume(hostSurface, false);
            new Thread(this::readFrames).start();
        });
    }

    @Override
    public void onVideoMetricTaken(int width, int height, int orient) {

    }

    @Override
    public void onVideoBufferSizeTaken(int width, int height) {

    }
}
