/*
 * Turns an edited text package into an animated text video. It drives a TextVideoServer through
 * three jobs: laying out timed lines, controlling the preview, and encoding the final file with
 * mixed audio. prepare builds either per-line TextLines for the rotated style or multi-line
 * TextBlocks for the straight style. Most changes are queued with server.invoke so they run in the
 * server's order. Server and encoder events arrive through the overridden callbacks, which post
 * results to the caller's Handler through preparedCallback and resultCallback. makeVideo stores
 * coverDescription and coverSource, which createGLRenderer reads once the encoder hands over its
 * surface.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Surface;

import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.ValueCallback;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextEditableLine;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.ui.videomake.preview_old.player.WaterMarkerInfo;
import com.evvimex.zishuo.base.AppFileProvider;
import com.selnelio.tools.file.WorkspaceManager;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.helper.Helper;
import selnelio.venus.helper.IMakerClient;
import selnelio.venus.helper.Vec2f;
import selnelio.venus.helper.VideoEncoder;
import selnelio.venus.helper.VideoRenderer;
import selnelio.venus.venus.Venus;
import selnelio.venus.vision.CoverDescription;
import selnelio.venus.vision.PhotoMarker;
import selnelio.venus.vision.ShadowInfo;
import selnelio.venus.vision.StrokeInfo;
import selnelio.venus.vision.TextAnimation;
import selnelio.venus.vision.TextAttribute;
import selnelio.venus.vision.TextBlock;
import selnelio.venus.vision.TextLine;
import selnelio.venus.vision.TextVideoClient;
import selnelio.venus.vision.TextVideoServer;
import selnelio.venus.vision.Vision;
import selnelio.venus.voice.AudioTranscode;
import selnelio.venus.voice.Voice;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Serves as the server's client and as the encoder's renderer and maker client, so every server
 * and encoder event lands in the overrides below.
 */
public class TextVideoMaker implements IMakerClient, VideoRenderer, TextVideoClient {
    public final TextVideoServer server;
    public final TextAnimation animation;
    public Handler handler;

    public WaterMarkerInfo coverSource;

    /**
     * Static and rewritten by every constructor call. makeVideo divides the main audio duration by
     * it to get the encoder frame count.
     */
    public static float frameDuration;

    /**
     * Volatile so the double-checked locking in getInstance never exposes a partly built instance
     * to another thread.
     */
    public static volatile TextVideoMaker instance;

    public MakeCallback resultCallback;

    public VideoEncoder videoEncoder;
    public CoverDescription coverDescription;
    public Runnable preparedCallback;

    public File tempDir;
    /**
     * Set to the main audio duration just before each server.prepare or prepareBlock call.
     * buildErrorMessage reports it when the last outPoint exceeds it.
     */
    public long totalDuration;
    public Logger2 logger = Logger2.forObject(this);
    /**
     * Both timestamps are recorded after each prepare attempt of their layout, whether it succeeds
     * or fails. buildErrorMessage prints the time elapsed since the matching one.
     */
    public long rotateTimestamp;
    public long straightTimestamp;

    public TextVideoMaker(@NonNull Handler handler) {
        this.handler = handler;
        server = new TextVideoServer(this);
        animation = server.getTextAnimation();

        frameDuration = TextAnimation.getFrameDuration() / 1000000f;
        // Holds the cropped music, the mixed audio and the encoded video written by makeVideo.
        // mkdirs leaves an existing directory as it is.
        tempDir = WorkspaceManager.get(AppFileProvider.class).getFile("temp");
        tempDir.mkdirs();
    }

    /**
     * Double-checked locking builds a single shared maker, and the handler argument is used for
     * construction only the first time.
     */
    public static TextVideoMaker getInstance(@NonNull Handler handler) {
        if (instance == null) {
            synchronized (TextVideoMaker.class) {
                if (instance == null) {
                    instance = new TextVideoMaker(handler);
                }
            }
        }

        // Runs outside the lock on every call, so callbacks are posted to the handler of whichever
        // caller asked last.
        instance.handler = handler;
        return instance;
    }

    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void refresh() {
        server.refresh();
    }

    public void pause() {
        server.pause();
    }

    /**
     * Marks the maker as preparing and stores the callback. onServerPrepared later clears the flag
     * and posts the callback to the handler. A server that is still working is reset first, and
     * all layout work runs inside the queued task.
     */
    public void prepare(@NonNull final TextPackage text, Runnable callback) {
        this.preparing = true;
        this.preparedCallback = callback;

        if (server.isWorking()) {
            server.reset();
        }

        server.invoke(() -> {
            applyBackground(text.bgInfo);
            applyTextAttribute(text);
            // Renderer optimisation is switched on only when the text has a stroke width above
            // zero.
            server.setRendererOptimize(text.typefaceInfo.strokeWidth > 0f);

            // The rotated style uses layout style 0 and turns every non-empty line into its own
            // TextLine. The straight style below uses layout style 1.
            if (text.styleInfo.isRotateVideo) {
                server.setLayoutStyle(0);

                final int duration = Vision.getAudioInfo(text.audioInfo.m4aPath).duration;
                final float scale = text.audioInfo.audioDuraZoom;
                final List<TextEditableLine> lines = trimEmptyLines(text.getLines());
                final ArrayList<TextLine> textLines = new ArrayList<>();

                // trimEmptyLines leaves at most one empty line between texts and none at either
                // end. Empty lines produce no TextLine; they only flag the next line, so for A,
                // empty, B only B is rotated.
                boolean emptyLine = false;
                for (final TextEditableLine origin : lines) {
                    if (origin.isEmpty()) {
                        emptyLine = true;
                        continue;
                    }

                    final TextLine line = new TextLine();
                    line.text = origin.getText();
                    // A negative start is clamped to 0; otherwise the start is scaled and capped
                    // at the audio duration. For example, start 2000, scale 1.5 and duration 2500
                    // give 3000, which is capped to 2500.
                    line.inPoint = (long) Math.min(duration, origin.getStart() < 0 ? 0 : origin.getStart() * scale);
                    line.outPoint = (long) Math.min(duration, origin.getEnd() * scale);

                    // a line that follows an empty line is shown rotated
                    if (emptyLine) {
                        line.rotated = true;
                    }

                    textLines.add(line);
                    // Clears the flag so only the single line right after an empty line is
                    // rotated.
                    emptyLine = false;
                }

                // Any server failure is rethrown as IllegalArgumentException carrying the
                // diagnostic text from buildErrorMessage, with a null block list marking the
                // rotated case.
                try {
                    totalDuration = duration;
                    server.prepare(textLines, totalDuration);
                } catch (Exception e) {
                    final String message = buildErrorMessage(e.getMessage(), text, textLines, null);

                    rotateTimestamp = System.currentTimeMillis();
                    throw new IllegalArgumentException(StringHelper.concatString("prepareRotateTextLine error: ", message));
                }

                rotateTimestamp = System.currentTimeMillis();
            } else {
                server.changeFontSize(text.typefaceInfo.textSize);
                server.setLayoutStyle(1);

                final int duration = Vision.getAudioInfo(text.audioInfo.m4aPath).duration;
                final float scale = text.audioInfo.audioDuraZoom;
                final List<TextEditableLine> lines = trimEmptyLines(text.getLines());
                final ArrayList<TextBlock> blocks = new ArrayList<>();

                // start is the index of the first line of the block being gathered, and end is the
                // index of its last line.
                int start = 0;
                int end = 0;

                // lines separated by empty lines form one block
                for (int i = 0, len = lines.size(); i < len; i++) {
                    TextEditableLine origin = lines.get(i);

                    // A block closes at an empty line, ending on the line before it, or at the
                    // last line, including that line. For A, B, empty, C the blocks are A..B, then
                    // C..C.
                    if (origin.isEmpty() || i == len - 1) {
                        end = i == len - 1 ? i : i - 1;

                        // Skips a range that holds no lines; start only moves past empty lines.
                        if (end < start) {
                            continue;
                        }

                        final TextLine textLine = new TextLine();
                        // chunk keeps one string per line of the block. innerBlocks is a parallel
                        // list holding one InnerBlock array per line, with one entry per editable
                        // char.
                        textLine.chunk = new String[end - start + 1];
                        final ArrayList<TextBlock.InnerBlock[]> innerBlocks = new ArrayList<>(textLine.chunk.length);

                        for (int j = start; j <= end; j++) {
                            final TextEditableLine oriLine = lines.get(j);

                            textLine.chunk[j - start] = oriLine.getText();

                            final List<TextEditableLine.EditableChar> chars = oriLine.getChars();
                            final TextBlock.InnerBlock[] arr = new TextBlock.InnerBlock[chars.size()];

                            for (int k = 0, length = chars.size(); k < length; k++) {
                                // Symbol characters are tagged 0 and all other characters 1.
                                arr[k] = new TextBlock.InnerBlock(chars.get(k).getChars(), (chars.get(k).isSymbol() ? 0 : 1));
                            }

                            innerBlocks.add(arr);
                        }

                        // The first block (start == 0) starts at 0. Otherwise the block starts at
                        // its first line's scaled start, capped at duration.
                        textLine.inPoint = (long) Math.min(duration, start == 0 ? 0 : lines.get(start).getStart() * scale);
                        // The block ends at its last line's scaled end, capped at the audio
                        // duration just as the inPoint is.
                        textLine.outPoint = (long) Math.min(duration, lines.get(end).getEnd() * scale);
                        // Every straight block is flagged rotated.
                        textLine.rotated = true;

                        blocks.add(new TextBlock(textLine, innerBlocks));

                        // Only an empty line moves the next block's start to the following index;
                        // on the last line the loop is already ending.
                        if (origin.isEmpty()) {
                            start = i + 1;
                        }
                    }
                }

                try {
                    totalDuration = duration;
                    server.prepareBlock(blocks, totalDuration);
                } catch (Exception e) {
                    final String message = buildErrorMessage(e.getMessage(), text, null, blocks);

                    straightTimestamp = System.currentTimeMillis();
                    throw new IllegalArgumentException(StringHelper.concatString("prepareStraightTextLine error: ", message));
                }

                // Text attributes are pushed again once the blocks are in place.
                server.updateTextAttribute();
                straightTimestamp = System.currentTimeMillis();
            }
        });
    }

    /**
     * Maps the server's exception message to a diagnostic string. A non-null rotates list marks
     * the rotated layout; otherwise straights is used. A null message becomes empty and falls to
     * the default case, which prefixes any unknown message.
     */
    public final String buildErrorMessage(String message, TextPackage text, ArrayList<TextLine> rotates, ArrayList<TextBlock> straights) {
        final boolean isRotate = rotates != null;
        if (message == null) {
            message = "";
        }
        switch (message) {
            // Lists each block's chunk lines so the offending block can be seen.
            case "line.chunk is empty": {
                StringBuilder chunk = new StringBuilder();
                if (straights != null) {
                    chunk.append("[");
                    for (TextBlock block : straights) {
                        chunk.append(Arrays.asList(block.textLine.chunk)).append(", ");
                    }
                    chunk.append("]");
                }
                return StringHelper.newBuilder("直排视频存在空行, 数据 = ").append(chunk.toString()).toString();
            }
            // Appends the recorded events newest first, after the time elapsed since the last
            // prepare of the same layout.
            case "要先清除旧数据，才能添加新数据": {
                StringBuilder events = new StringBuilder();
                for (int i = 0; i < eventLog.size(); i++) {
                    // Walks eventLog from its end, because logEvent appends new entries at the
                    // back.
                    events.append(eventLog.get(eventLog.size() - 1 - i));
                }
                return StringHelper.newBuilder("时间差=").append((System.currentTimeMillis() - (isRotate ? rotateTimestamp : straightTimestamp))).append((Object) events).toString();
            }
            // Adds the number of entries in whichever list the caller passed.
            case "没有可用的文本行": {
                return StringHelper.newBuilderTwo(message, ", 行数 = ").append(isRotate ? rotates.size() : straights.size()).toString();
            }
            case "line.text is empty": {
                StringBuilder sb = StringHelper.newBuilder("[");
                if (isRotate) {
                    for (TextLine line : rotates) {
                        sb.append(line.text).append(", ");
                    }
                } else {
                    for (TextBlock block : straights) {
                        sb.append(block.textLine.text).append(", ");
                    }
                }
                return "存在空行, 数据 = " + sb.append("]").toString();
            }
            // Reports the last entry's outPoint next to totalDuration.
            case "duration < last.outPoint": {
                final long outPoint = (isRotate ? rotates.get(rotates.size() - 1).outPoint : straights.get(straights.size() - 1).textLine.outPoint);
                return StringHelper.newBuilderLong("最后一行文字的outPoint大于总时长, outPoint = ", outPoint, ", 总时长 = ").append(totalDuration).toString();
            }
            // Prints each rendered in/out pair, then each original line through print(), so the
            // scaled and source timings can be compared.
            case "curr.inPoint <= prev.inPoint": {
                final List<TextEditableLine> origins = trimEmptyLines(text.getLines());
                StringBuilder rendered = StringHelper.newBuilder("渲染时间:[");

                if (isRotate) {
                    for (TextLine line : rotates) {
                        rendered.append("(").append(line.inPoint).append(",").append(line.outPoint).append(")");
                    }
                    rendered.append("]; 原始时间:[");

                    for (TextEditableLine line : origins) {
                        rendered.append(line.print());
                    }
                } else {
                    for (TextBlock line : straights) {
                        final TextLine textLine = line.textLine;
                        rendered.append("(").append(textLine.inPoint).append(",").append(textLine.outPoint).append(")");
                    }
                    rendered.append("]; 原始时间:[");

                    for (TextEditableLine line : origins) {
                        rendered.append(line.print());
                    }
                }
                return "inPoint错误, " + rendered.append("]").toString();
            }
            default: {
                return StringHelper.concatString("未知异常: ", message);
            }
        }
    }

    /**
     * Returns a new list and leaves the input untouched. Runs of empty lines collapse to one, then
     * a single leading and trailing empty line are dropped. For example, empty, empty, A, empty,
     * empty, B, empty becomes A, empty, B, and an all-empty input becomes an empty list.
     */
    public final List<TextEditableLine> trimEmptyLines(List<TextEditableLine> lines) {
        List<TextEditableLine> textLines = new ArrayList<>();

        for (TextEditableLine line : lines) {
            if (!textLines.isEmpty() && textLines.get(textLines.size() - 1).isEmpty() && line.isEmpty()) {
                continue;
            }
            textLines.add(line);
        }

        if (!textLines.isEmpty() && textLines.get(0).isEmpty()) {
            textLines.remove(0);
        }

        if (!textLines.isEmpty() && textLines.get(textLines.size() - 1).isEmpty()) {
            textLines.remove(textLines.size() - 1);
        }

        return textLines;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    /**
     * Marker cleanup is queued so it runs on the server in order with other queued work.
     */
    public void deleteObsoleteMarkers() {
        server.invoke(animation::delObsoletedMarkers);
    }

    public void reset() {
        server.reset();
    }

    /**
     * An invalid surface returns at once, and the callback is then never posted. Otherwise a new
     * GL context is built when the animation allows one; if not, the animation resumes on the
     * surface, keeping the paused flag.
     */
    public void attachSurface(@NonNull Surface surface, boolean paused, Runnable callback) {
        if (!surface.isValid()) {
            return;
        }

        server.invoke(() -> {
            if (animation.canCreateContext()) {
                animation.createContext(surface);
            } else {
                animation.resume(surface, paused);
            }

            if (callback != null) {
                handler.post(callback);
            }
        });
    }

    /**
     * Applies the background and redraws inside the queued task. updateTextAttribute is called
     * directly from the caller right after the task is queued.
     */
    public void updateBackground(final TextBgInfo info) {
        server.invoke(() -> {
            applyBackground(info);
            animation.refreshImage();
        });
        server.updateTextAttribute();
    }

    public void setDefaultVerticalAlign(int verticalAlign) {
        server.setDefaultVAlign(verticalAlign);
    }

    /**
     * offset is an out-parameter: it is filled with the maximum video offset inside the queued
     * task, so the caller sees the values only after that task has run. The video position is
     * reset to 0,0 and redrawn only while not playing.
     */
    public void setBackgroundVideo(String videoPath, @IntRange(from = 0, to = 2) int fillMode, @NonNull Vec2f offset) {
        server.invoke(() -> {
            animation.setBackgroundWithVideo(videoPath);
            animation.setVideoScaleMode(fillMode);
            animation.setVideoLocation(0, 0);

            if (!server.isPlaying()) {
                animation.refreshImage();
            }

            offset.x = animation.getMaxVideoOffset().x;
            offset.y = animation.getMaxVideoOffset().y;
        });
    }

    /**
     * Same steps as setBackgroundVideo but keeps the current video source.
     */
    public void applyVideoScale(@IntRange(from = 0, to = 2) int fillMode, @NonNull Vec2f offset) {
        server.invoke(() -> {
            animation.setVideoScaleMode(fillMode);
            animation.setVideoLocation(0, 0);

            if (!server.isPlaying()) {
                animation.refreshImage();
            }

            offset.x = animation.getMaxVideoOffset().x;
            offset.y = animation.getMaxVideoOffset().y;
        });
    }

    /**
     * A null info is ignored. Type 1 sets a solid colour. Types 2 and 3 load the server or local
     * image with its opacity, but only when FileUtils.areValidPaths accepts the path. Type 4 and
     * any other value leave the background unchanged.
     */
    public final void applyBackground(TextBgInfo bgInfo) {
        if (bgInfo != null) {
            switch (bgInfo.bgType) {
                case 1: {
                    animation.setBackgroundWithColor(bgInfo.bgColor);
                    break;
                }
                case 3: {
                    if (FileUtils.areValidPaths(new String[] { bgInfo.localBgPath })) {
                        animation.setBackgroundWithPath(bgInfo.localBgPath);
                        animation.setBackgroundOpacity(bgInfo.alpha);
                    }
                    break;
                }
                case 2: {
                    if (FileUtils.areValidPaths(new String[] { bgInfo.serverBgPath })) {
                        animation.setBackgroundWithPath(bgInfo.serverBgPath);
                        animation.setBackgroundOpacity(bgInfo.alpha);
                    }
                    break;
                }
                case 4: {
                    break;
                }
            }
        }
    }

    public void setChunkBorder(StrokeInfo strokeInfo) {
        server.setChunkBorderInfo(strokeInfo);
    }

    /**
     * Scales all four channels by alpha and truncates each result. For example, ARGB
     * (255,200,100,50) with alpha 0.5 becomes (127,100,50,25).
     */
    public void fadeBackgroundColor(int srcColor, float alpha) {
        server.invoke(() -> {
            int newColor = Color.argb(
                    (int) (Color.alpha(srcColor) * alpha),
                    (int) (Color.red(srcColor) * alpha),
                    (int) (Color.green(srcColor) * alpha),
                    (int) (Color.blue(srcColor) * alpha)
            );
            animation.setBackgroundWithColor(newColor);

            if (!server.isPlaying()) {
                animation.refreshImage();
            }
        });
    }

    public void applyBackgroundOpacity(float alpha) {
        server.invoke(() -> {
            animation.setBackgroundOpacity(alpha);

            if (!server.isPlaying()) {
                animation.refreshImage();
            }
        });
    }


    /**
     * Returned from onPreviewCompleted.
     */
    public boolean previewEnabled = true;
    /**
     * Keeps at most ten entries. logEvent drops the oldest first, and buildErrorMessage dumps the
     * list.
     */
    public ArrayList<String> eventLog = new ArrayList<>(10);
    /**
     * Each entry has the form (action,HH:mm:ss), using the current time.
     */
    public void logEvent(int action) {
        while (eventLog.size() >= 10) {
            eventLog.remove(0);
        }

        eventLog.add(StringHelper.newBuilderIntString("(", action, ",").append(TimeFormat.formatInTimeZone(System.currentTimeMillis(), "HH:mm:ss", 8)).append(")").toString());
    }

    /**
     * Remembers which markers were already handed to the animation, so adding the same marker
     * again only makes it visible. Removal hides a marker but leaves it in this set.
     */
    public HashSet<PhotoMarker> pPreviewMarkers = new HashSet<>();

    /**
     * Receives the encoder's input surface. It queues a task that sets the surface and adds the
     * watermark icon and text markers when coverSource exists, then starts server rendering with
     * the stored encoder and cover description.
     */
    @Override
    public void createGLRenderer(Surface surface) {
        logger.debug("视频编码器已准备就绪", new String[0]);
        server.invoke(() -> {
            animation.setVideoSurface(surface);
            if (coverSource != null) {
                animation.addPhotoMarker(coverSource.getWaterIconMarker(), 281474976710656L);
                animation.addPhotoMarker(coverSource.getWaterTextMarker(), 281474976710656L);
            }
            server.makeVideo(videoEncoder, coverDescription);
        });
    }

    /**
     * The marker is always made visible, but timePoint takes effect only the first time the marker
     * is added.
     */
    public void addMarker(@NonNull PhotoMarker marker, long timePoint) {
        marker.setVisible(true);

        if (!pPreviewMarkers.contains(marker)) {
            pPreviewMarkers.add(marker);
            animation.addPhotoMarker(marker, timePoint);
        }

        server.refresh();
    }

    /**
     * Same as addMarker, but the callback is handed to the server refresh.
     */
    public void addMarkerWithCallback(@NonNull PhotoMarker marker, long timePoint, Runnable callback) {
        marker.setVisible(true);

        if (!pPreviewMarkers.contains(marker)) {
            pPreviewMarkers.add(marker);
            animation.addPhotoMarker(marker, timePoint);
        }

        server.refresh(callback);
    }

    /**
     * Hides the marker and refreshes the preview.
     */
    public void removeMarkerWithCallback(@NonNull PhotoMarker marker) {
        marker.setVisible(false);
        server.refresh();
    }

    public void moveMarkerInPoint(@NonNull final PhotoMarker marker, long newInPoint) {
        server.movePhotoMarkerInPoint(marker, newInPoint);
    }

    public void moveMarkerOutPoint(@NonNull final PhotoMarker marker, long newOutPoint) {
        server.movePhotoMarkerOutPoint(marker, newOutPoint);
    }

    /**
     * Clears preparing, then posts preparedCallback to the handler; the lambda reads the field
     * when it runs.
     */
    @Override
    public void onServerPrepared() {
        logger.debug("渲染视频的资源等已准备就绪", new String[0]);
        preparing = false;
        if (preparedCallback != null) {
            handler.post(() -> preparedCallback.run());
        }
    }

    /**
     * Reports progress 0 when encoding starts.
     */
    @Override
    public void makeStarted() {
        logger.debug("开始编码视频", new String[0]);
        if (resultCallback != null) {
            handler.post(() -> resultCallback.onProgress(0));
        }
    }

    @Override
    public void onSeekCompleted(long theTimeUs) {
    }

    @Override
    public void onFrameRefreshed() {
    }

    @Override
    public void onPreviewPaused() {
    }

    @Override
    public boolean onPreviewCompleted() {
        return previewEnabled;
    }

    /**
     * Progress is index over totalFrame, capped at 1. For example, frame 150 of 300 reports 0.5.
     */
    @Override
    public void makeProgress(int index, int totalFrame) {
        logger.debug(StringHelper.concatIntStringInt("视频编码中: ", index, "/", totalFrame), new String[0]);
        if (resultCallback != null) {
            handler.post(() -> resultCallback.onProgress(Math.min(1.0f, (index * 1.0f / totalFrame))));
        }
    }

    /**
     * Time-based progress is ignored; only the frame-based variant reports to the caller.
     */
    @Override
    public void makeProgress(long timestamp, long totalDuration) {
    }

    /**
     * Posts success with the output path, then releases coverSource if there is one.
     */
    @Override
    public void makeCompleted(String output) {
        logger.debug(StringHelper.concatString("编码视频完成, 视频路径 = ", output), new String[0]);
        if (resultCallback != null) {
            handler.post(() -> resultCallback.onResult(true, output));
        }
        if (coverSource != null) {
            coverSource.release();
        }
    }

    /**
     * Cancellation reports failure with an empty path and releases the cover, just as an exception
     * does.
     */
    @Override
    public void makeCanceled() {
        logger.debug("取消视频编码", new String[0]);
        if (resultCallback != null) {
            handler.post(() -> resultCallback.onResult(false, ""));
        }
        if (coverSource != null) {
            coverSource.release();
        }
    }

    @Override
    public void makeException(final Exception e) {
        logger.error(StringHelper.appendMessage(e, StringHelper.newBuilder("编码视频出现异常: ")));
        if (resultCallback != null) {
            handler.post(() -> resultCallback.onResult(false, ""));
        }
        if (coverSource != null) {
            coverSource.release();
        }
    }

    /**
     * Moves the background video and redraws only while the server is not playing.
     */
    public void moveVideo(float deltaX, float deltaY) {
        server.invoke(() -> {
            animation.setVideoLocation(deltaX, deltaY);

            if (!server.isPlaying()) {
                animation.refreshImage();
            }
        });
    }

    /**
     * Destroys the server and clears the shared instance only when it still points to this maker,
     * so a later getInstance builds a fresh one.
     */
    public synchronized void release() {
        server.destroy();
        if (this == instance) {
            instance = null;
        }
    }

    /**
     * Stores the cover and callback that createGLRenderer and the make* callbacks use. Background
     * music, if any, is cropped to crop_bgm.wav and mixed with the main audio into mix.wav;
     * without music, an empty path and volume 0 are passed. The mix is transcoded at the main
     * audio bitrate and fed to the encoder.
     */
    public void makeVideo(CoverDescription description, final WaterMarkerInfo cover, @NonNull final TextPackage text, @NonNull final MakeCallback callback) {
        this.coverDescription = description;
        this.resultCallback = callback;
        this.coverSource = cover;

        // 1. 裁剪、合并音频
        final AudioInfo mainAudio = Vision.getAudioInfo(text.audioInfo.m4aPath);
        final String mainAudioPath = text.audioInfo.getEncodeAudioSource();
        final String bgm = TextUtils.isEmpty(text.audioInfo.bgmPath) ? "" : new File(tempDir, "crop_bgm.wav").getAbsolutePath();
        final String mix = new File(tempDir, "mix.wav").getAbsolutePath();

        if (!TextUtils.isEmpty(text.audioInfo.bgmPath)) {
            final AudioInfo bgmAudio = Vision.getAudioInfo(text.audioInfo.bgmPath);
            Voice.crop(text.audioInfo.bgmPath, 0, bgmAudio.duration, mainAudio.duration, bgm);
        }

        Voice.mix(mainAudioPath, text.audioInfo.mainVolume, bgm, TextUtils.isEmpty(bgm) ? 0f : text.audioInfo.bgmVolume, mix);

        // 2. 压缩音频码率
        final AudioTranscode transcode = new AudioTranscode(mix, mainAudio.bitrate);

        // 3. 编码视频
        videoEncoder = Helper.newVideoEncoder(this, this, new File(tempDir, "temp_zs.mp4").getAbsolutePath());
        // The resolution matches the fixed frame size used by captureFrame.
        videoEncoder.setResolution(544, 960);
        videoEncoder.setVideoBitrate(3000000);
        // The frame count is truncated. For example, a duration of 10 with a frameDuration of 0.04
        // gives 250 frames.
        videoEncoder.setFrameCount((int) (mainAudio.duration / frameDuration));
        videoEncoder.setAudioSource(transcode);
        // The encoder reports back through this object's VideoRenderer and IMakerClient callbacks.
        videoEncoder.start();
    }

    /**
     * Copies the server's current chunk offset into the style so it can be saved with the package.
     */
    public void saveDragAnchor(@NonNull TextPackage textPackage) {
        textPackage.styleInfo.dragAnchorOffsetX = server.getOffset().x;
        textPackage.styleInfo.dragAnchorOffsetY = server.getOffset().y;
    }

    public void translateChunk(float deltaX, float deltaY) {
        server.translateChunkByOffset(deltaX, deltaY);
    }

    public boolean preparing;

    public boolean isPreparing() {
        return preparing;
    }

    public void seekTo(long timeUs) {
        server.seekTo(timeUs);
    }

    /**
     * Starts the server before asking it to play.
     */
    public void startPlayback() {
        server.start();
        server.play();
    }

    public void play() {
        server.play();
    }

    public void suspendPlayback() {
        server.suspend();
    }

    /**
     * Forces layout style 0 and chooses duck style 2 when ducking, 0 otherwise.
     */
    public void setAudioDucking(boolean ducking) {
        server.invoke(() -> {
            server.setLayoutStyle(0);
            server.setDuckStyle(ducking ? 2 : 0);
        });
    }

    public void enableOpenAnimation(boolean enable) {
        server.invoke(() -> server.setOpenAnimation(enable));
    }

    public void setVerticalAlign(int verticalAlign) {
        server.setVAlign(verticalAlign);
    }

    /**
     * Colours of non-empty lines are packed at the front of an array sized to all lines, including
     * empty ones. For red, empty, blue the table is red, blue, 0 and colorCount is 3.
     */
    public void applyTextAttribute(@NonNull TextPackage text) {
        List<TextEditableLine> lines = text.getLines();
        int[] colors = new int[lines.size()];

        int count = 0;
        for (int i = 0; i < lines.size(); i ++) {
            final TextEditableLine origin = lines.get(i);

            if (!origin.isEmpty()) {
                colors[count ++] = origin.getTextColor();
            }
        }

        // 设置属性
        final TextAttribute attribute = server.getTextAttribute();
        attribute.colorCount = colors.length;
        attribute.colorTable = colors;
        attribute.shadow = new ShadowInfo(text.typefaceInfo.getShadowOpacity());
        attribute.stroke = new StrokeInfo(text.typefaceInfo.strokeColor, text.typefaceInfo.strokeWidth);
        attribute.typeface = FontManager.getTypeface(text.typefaceInfo.typeface);
        server.updateTextAttribute();
    }

    public void setHorizontalAlign(int horizontalAlign) {
        server.setHAlign(horizontalAlign);
    }

    public void setCaptionStyle(int style) {
        server.setCaptionStyle(style);
    }

    public void setFontSize(int fontSize) {
        server.changeFontSize(fontSize);
    }

    /**
     * Uses a one-shot ImageReader at the encoder's frame size. The server is suspended, pointed at
     * the reader's surface, started and seeked to the requested time. The listener runs on the
     * handler: it copies plane 0 into a bitmap using the plane's row stride, suspends the server,
     * closes the image and the reader, and then delivers the bitmap.
     */
    public void captureFrame(long theTimeUs, final ValueCallback<Bitmap> callback) {
        final ImageReader imageReader = ImageReader.newInstance(544, 960, PixelFormat.RGBA_8888, 1);
        imageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireNextImage();
            Bitmap bitmap = Bitmap.createBitmap(544, 960, Bitmap.Config.ARGB_8888);
            Venus.buffer2bitmap(bitmap, image.getPlanes()[0].getBuffer(), image.getWidth(), image.getHeight(), image.getPlanes()[0].getRowStride());
            server.suspend();
            image.close();
            reader.close();
            callback.onComplete(bitmap);
        }, handler);

        server.suspend();
        server.invoke(() -> animation.setImageSurface(imageReader.getSurface()));
        server.start();
        server.seekTo(theTimeUs);
    }

    public void setAnchorData(float px, float py, float ox, float oy) {
        server.setAnchorAndOffset(new Vec2f(px, py), new Vec2f(ox, oy));
        logger.error("set anchor data : " + px + ", " + py + ", " + ox + ", " + oy);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Rebuilds block time ranges the same way as the straight layout, but without starting the
     * first block at 0 and without a duration cap. It returns true only when timeUs lies inside a
     * range, ends included, and the point lies in the chunk.
     */
    public boolean isTouchingText(final TextPackage text, float x, float y, long timeUs) {
        final List<KeyValuePair<Integer, Integer>> cabins = new ArrayList<>();
        final List<TextEditableLine> lines = trimEmptyLines(text.getLines());
        final float scale = text.audioInfo.audioDuraZoom;

        int start = 0;
        int end = 0;

        for (int i = 0, len = lines.size(); i < len; i++) {
            TextEditableLine origin = lines.get(i);

            if (origin.isEmpty() || i == len - 1) {
                end = i == len - 1 ? i : i - 1;

                if (end < start) {
                    continue;
                }

                // Each range is the first line's scaled start to the last line's scaled end, cast
                // to int.
                cabins.add(new KeyValuePair<>((int) (lines.get(start).getStart() * scale), (int) (lines.get(end).getEnd() * scale)));
            }

            if (origin.isEmpty()) {
                start = i + 1;
            }
        }

        boolean inCabinRange = false;
        for (final KeyValuePair<Integer, Integer> cabin : cabins) {
            if ((timeUs >= cabin.key && timeUs <= cabin.value)) {
                inCabinRange = true;
                break;
            }
            // Stops at the first range that begins after timeUs, since blocks follow line order.
            // For ranges (0,3000) and (5000,8000), time 4000 stops here and gives false.
            if (timeUs < cabin.key) {
                break;
            }
        }

        return inCabinRange && server.isInChunk(x, y);
    }

    public void setChunkActive(boolean active) {
        server.setActiveChunk(active);
    }

    public void setDefaultHorizontalAlign(int horizontalAlign) {
        server.setDefaultHAlign(horizontalAlign);
    }

    public TextVideoServer getServer() {
        return server;
    }

    /**
     * onProgress receives values from 0 to 1. onResult receives true with the output path on
     * completion, or false with an empty path on cancel or error.
     */
    public static interface MakeCallback {
        void onProgress(@FloatRange(from = 0F, to = 1F) float progress);
        void onResult(boolean success, String videoPath);
    }
}
