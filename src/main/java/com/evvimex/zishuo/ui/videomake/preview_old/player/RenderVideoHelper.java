/*
 * Drives one shared text-video render server. It feeds the server line timing, text style and
 * background taken from a TextPackage, shows frames on a Surface or captures a single Bitmap, and
 * encodes the whole result to an MP4 with mixed audio. Most engine calls are wrapped in
 * mServer.invoke, while user callbacks are posted back through mUiHandler. Preparation goes
 * through prepareRendererData, and onServerPrepared later clears mPrepareRendering and runs the
 * stored action. encodeVideo stores the cover, watermark and callback in fields that the encoder
 * callbacks (createGLRenderer and the make* methods) read afterwards. The instance is obtained
 * from createInstance and dropped by release.
 */
package com.evvimex.zishuo.ui.videomake.preview_old.player;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Surface;

import com.selnelio.tools.TimeKits;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.data.ValueCallback;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.log.Logcat;
import com.evvimex.zishuo.base.AppFileProvider;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextEditableLine;
import com.evvimex.zishuo.ui.videomake.preview.textedit.TextPackage;
import com.evvimex.zishuo.ui.videomake.preview.textedit.text.TextBgInfo;
import com.evvimex.zishuo.util.ZsTypefaceMgr;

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
 * 单例的渲染器辅助类
 */
public class RenderVideoHelper implements IMakerClient, VideoRenderer, TextVideoClient {

    /**
     * Owns the render thread and the timeline. Every engine call in this class goes either through
     * it or through mEngine, which is taken from it.
     */
    private final TextVideoServer mServer;
    private final TextAnimation mEngine;
    /**
     * Set by encodeVideo and read by the make* callbacks. When it is null, progress and result
     * notifications are skipped.
     */
    private EncodeVideoCallBack mEncodeCallBack;
    private VideoEncoder mVideoEncoder;
    /**
     * Stored by prepareRendererData and run on the UI handler once the server reports
     * onServerPrepared.
     */
    private Runnable mPreparedAction;
    private Logcat logcat = Logcat.obtainWithHash(this);
    /**
     * Always true, so the renderer-optimize flag in prepareRendererData reduces to "stroke width >
     * 0".
     */
    private final boolean openStroke = true;
    /**
     * True from prepareRendererData until onServerPrepared, and exposed through
     * isPrepareRendering.
     */
    private boolean mPrepareRendering;
    private Handler mUiHandler;
    /**
     * Time of the last rotate-layout preparation, success or failure. analysisLog subtracts it
     * from the current time when the server reports that old data must be cleared first.
     */
    private long mLastRotateTime;
    private long mLastStraightTime;
    private CoverDescription mCover;
    private static volatile RenderVideoHelper sInstance;
    /**
     * Frame length produced by dividing TextAnimation's frame duration by 1,000,000. encodeVideo
     * divides the audio duration by it to get the frame count.
     */
    private static float sFrameDuration;
    /**
     * Ring of at most 10 entries filled by addRenderLog and printed newest-first by analysisLog.
     */
    private ArrayList<String> mRenderLog = new ArrayList<>(10);
    /**
     * Audio duration of the last prepared package, quoted in the "duration < last.outPoint"
     * diagnostic.
     */
    private long mTotalDuration;
    /**
     * Returned to the server from onPreviewCompleted. It defaults to true and is changed through
     * setLoopRender.
     */
    private boolean mLoopRender = true;
    private WaterMarkerInfo mWaterMarkerInfo;
    private File mEncodeTempDir;
    /**
     * Markers already handed to the engine, so addPhotoMarker registers each one only once and
     * only toggles visibility on repeat calls.
     */
    private HashSet<PhotoMarker> mAddMarkers = new HashSet<>();

    /**
     * Private so that instances come only from createInstance. The temp directory is created up
     * front because encodeVideo writes mix.wav, crop_bgm.wav and temp_zs.mp4 into it.
     */
    private RenderVideoHelper(Handler handler) {
        mUiHandler = handler;
        mServer = new TextVideoServer(this);
        mEngine = mServer.getTextAnimation();
        sFrameDuration = TextAnimation.getFrameDuration() / 1000000f;

        mEncodeTempDir = WorkspaceManager.get(AppFileProvider.class).getFile("temp");
        mEncodeTempDir.mkdirs();
    }

    // ================================================================
    // 初始化图像渲染环境
    // ================================================================

    /**
     * 附加到显示控件显示渲染
     */
    public void renderVideo2View(Surface surface, boolean useBg, final Runnable callBack) {
        // An invalid surface cannot back a GL context, so the call is dropped and the callback
        // never runs.
        if (!surface.isValid()) {
            return;
        }

        mServer.invoke(() -> {
            // The first attach creates the context. Later attaches reuse it by resuming on the new
            // surface, optionally with the background.
            if (mEngine.canCreateContext()) {
                mEngine.createContext(surface);
            } else {
                mEngine.resume(surface, useBg);
            }

            // 回调已切换到UI线程执行，已确保GLContext被激活
            if (callBack != null) {
                // Posted only after createContext or resume has returned inside the invoked block.
                mUiHandler.post(callBack);
            }
        });
    }

    /**
     * 渲染视频的某一帧到图片上
     */
    public void renderVideo2Bitmap(long position, ValueCallback<Bitmap> callBack) {
        // The size matches the encoder resolution set in encodeVideo. A single buffered image is
        // enough because only one frame is read.
        ImageReader reader = ImageReader.newInstance(544, 960, PixelFormat.RGBA_8888, 1);
        reader.setOnImageAvailableListener(imageReader -> {
            // Runs on mUiHandler. It copies plane 0 using its row stride, so padded rows are not
            // treated as pixels.
            Image image = imageReader.acquireNextImage();
            Bitmap bitmap = Bitmap.createBitmap(544, 960, Bitmap.Config.ARGB_8888);
            Venus.buffer2bitmap(bitmap, image.getPlanes()[0].getBuffer(),
                    image.getWidth(), image.getHeight(), image.getPlanes()[0].getRowStride());
            // Suspends the server again after the frame arrives, and closes the image and reader
            // before handing the bitmap to the caller.
            mServer.suspend();
            image.close();
            imageReader.close();
            callBack.onComplete(bitmap);
        }, mUiHandler);

        // Suspend first, then point the engine at the reader surface, start the thread and seek.
        // The seek produces the frame that triggers the listener.
        mServer.suspend();
        mServer.invoke(() -> mEngine.setImageSurface(reader.getSurface()));
        mServer.start();
        mServer.seekTo(position);
    }

    /**
     * 渲染所有的帧到一个视频上去
     */
    public void encodeVideo(CoverDescription coverDescription, WaterMarkerInfo waterMarkerInfo,
                            TextPackage textPackage, EncodeVideoCallBack callBack) {
        mCover = coverDescription;
        mEncodeCallBack = callBack;
        mWaterMarkerInfo = waterMarkerInfo;

        // The main audio's duration drives the bgm crop length, the encoder frame count and,
        // through Vision.getAudioInfo, the bitrate for transcoding.
        AudioInfo audio = Vision.getAudioInfo(textPackage.audioInfo.m4aPath);
        String mixAudio = textPackage.audioInfo.getEncodeAudioSource();
        String mergePath = new File(mEncodeTempDir, "mix.wav").getAbsolutePath();
        String cropBgmPath = "";
        // 按主音频时长裁剪背景音乐
        if (!TextUtils.isEmpty(textPackage.audioInfo.bgmPath)) {
            cropBgmPath = new File(mEncodeTempDir, "crop_bgm.wav").getAbsolutePath();
            AudioInfo bgmAudio = Vision.getAudioInfo(textPackage.audioInfo.bgmPath);
            Voice.crop(textPackage.audioInfo.bgmPath, 0, bgmAudio.duration, audio.duration, cropBgmPath);
        }

        // When no bgm was cropped, cropBgmPath stays empty and the bgm volume passed is 0, so only
        // the main source at mainVolume reaches mix.wav.
        Voice.mix(mixAudio, textPackage.audioInfo.mainVolume, cropBgmPath, TextUtils.isEmpty(cropBgmPath) ? 0 : textPackage.audioInfo.bgmVolume, mergePath);

        // 混音结果转码为编码器的音频源
        AudioTranscode transcode = new AudioTranscode(mergePath, audio.bitrate);

        // 生成新的视频编码器出来
        String tempPath = new File(mEncodeTempDir, "temp_zs.mp4").getAbsolutePath();
        // This instance serves as both IMakerClient and VideoRenderer, so the encoder reports back
        // through createGLRenderer and the make* callbacks below.
        mVideoEncoder = Helper.newVideoEncoder(this, this, tempPath);
        mVideoEncoder.setResolution(544, 960);
        mVideoEncoder.setVideoBitrate(3000000);
        // Frame count = audio duration / sFrameDuration, truncated. For example, a duration of
        // 10,000 with sFrameDuration 40 gives 250 frames.
        mVideoEncoder.setFrameCount((int) (audio.duration / sFrameDuration));
        mVideoEncoder.setAudioSource(transcode);

        // Encoding continues asynchronously. Rendering starts only once createGLRenderer receives
        // the encoder's input surface.
        mVideoEncoder.start();
    }

    /**
     * 渲染前的准备工作
     *
     * @param textPackage    待渲染的数据
     * @param onCallBack 准备完毕时的回调
     */
    void prepareRendererData(TextPackage textPackage, final Runnable onCallBack) {
        // Set before the reset and the invoke, so isPrepareRendering reports true as soon as this
        // method returns.
        mPrepareRendering = true;
        mPreparedAction = onCallBack;
        // Old timeline data is cleared only when the server is working. The server rejects new
        // data while old data is loaded, which analysisLog reports with a timing trace.
        if (mServer.isWorking()) {
            mServer.reset();
        }

        // The steps run in order inside the server context: background, then text attributes, then
        // the optimize flag, then timing data. The timing step calls prepare or prepareBlock,
        // which can throw IllegalArgumentException inside this block.
        mServer.invoke(() -> {
            // 准备背景
            prepareBackground(textPackage.bgInfo);
            // 准备字体样式
            prepareTextStyle(textPackage);
            // 是否启用勾边
            mServer.setRendererOptimize(!openStroke || textPackage.typefaceInfo.strokeWidth > 0);
            // 设置时间数据
            if (textPackage.styleInfo.isRotateVideo) {
                prepareRotateTextLine(textPackage);
            } else {
                // Only the straight layout applies the package font size here. The rotate path
                // leaves the size as it was.
                mServer.changeFontSize(textPackage.typefaceInfo.textSize);
                prepareStraightTextLine(textPackage);
            }
        });
    }

    /**
     * 准备背景
     */
    private void prepareBackground(TextBgInfo bgInfo) {
        // A local video background is set separately through setVideoBackground, so it is skipped
        // here along with a null info.
        if (bgInfo == null || bgInfo.bgType == TextBgInfo.TYPE_BG_LOCAL_VIDEO) {
            return;
        }

        // Image backgrounds are applied only when the file exists, so the previous background
        // stays when a path is missing. Any type not listed here does nothing.
        switch (bgInfo.bgType) {
            case TextBgInfo.TYPE_BG_COLOR:
                mEngine.setBackgroundWithColor(bgInfo.bgColor);
                break;
            case TextBgInfo.TYPE_BG_SERVER_IMG:
                if (FileKits.isFilesExist(bgInfo.serverBgPath)) {
                    mEngine.setBackgroundWithPath(bgInfo.serverBgPath);
                    mEngine.setBackgroundOpacity(bgInfo.alpha);
                }
                break;
            case TextBgInfo.TYPE_BG_LOCAL_IMG:
                if (FileKits.isFilesExist(bgInfo.localBgPath)) {
                    mEngine.setBackgroundWithPath(bgInfo.localBgPath);
                    mEngine.setBackgroundOpacity(bgInfo.alpha);
                }
                break;
        }
    }

    /**
     * 准备字体样式相关的参数
     */
    public void prepareTextStyle(TextPackage textPackage) {
        // Fills the color table in order from non-empty lines only, packed from index 0. The array
        // length is still the full line count.
        List<TextEditableLine> dataList = textPackage.getLines();
        int[] colors = new int[dataList.size()];

        // 字体颜色
        TextEditableLine displayLine;
        for (int i = 0, count = 0; i < dataList.size(); i++) {
            displayLine = dataList.get(i);
            if (!displayLine.isEmpty()) {
                colors[count++] = displayLine.getTextColor();
            }
        }

        // 设置属性值
        TextAttribute attr = mServer.getTextAttribute();
        attr.colorCount = colors.length;
        attr.colorTable = colors;
        attr.shadow = new ShadowInfo(textPackage.typefaceInfo.getShadowOpacity());
        attr.stroke = new StrokeInfo(textPackage.typefaceInfo.strokeColor, textPackage.typefaceInfo.strokeWidth);
        attr.typeface = ZsTypefaceMgr.getTypefaceByName(textPackage.typefaceInfo.typeface);
        // The fields of the shared TextAttribute are changed in place, and this call makes the
        // server apply them.
        mServer.updateTextAttribute();
    }

    /**
     * 准备时间数据
     */
    private void prepareRotateTextLine(TextPackage textPackage) {
        // Layout style 0 is used for rotate data. prepareStraightTextLine uses 1.
        mServer.setLayoutStyle(0);

        AudioInfo audio = Vision.getAudioInfo(textPackage.audioInfo.m4aPath);
        // Works on the normalized list from prepareLineData, so there is at most one empty line
        // between text lines and none at either end.
        List<TextEditableLine> list = prepareLineData(textPackage.getLines());
        ArrayList<TextLine> times = new ArrayList<>();
        final float duraZoom = textPackage.audioInfo.audioDuraZoom;

        boolean withEmpty = false;
        // Each non-empty line becomes one TextLine. A line directly after an empty line gets
        // rotated = true. For example, [A, empty, B] gives A with rotated false and B with rotated
        // true.
        for (TextEditableLine data : list) {
            if (data.isEmpty()) {
                withEmpty = true;
            } else {
                TextLine item = new TextLine();
                item.text = data.getText();
                // Times are scaled by audioDuraZoom and clamped to the audio duration. For
                // example, start 8000, zoom 1.5 and duration 11000 give 11000, not 12000.
                item.inPoint = (long) Math.min(audio.duration, data.getStart() * duraZoom);
                item.outPoint = (long) Math.min(audio.duration, data.getEnd() * duraZoom);
                if (withEmpty) {
                    item.rotated = true;
                }
                times.add(item);
                withEmpty = false;
            }
        }

        // On failure the error is rewritten with diagnostics and rethrown. The timestamp is still
        // recorded first so a later analysisLog can measure the gap.
        try {
            mTotalDuration = audio.duration;
            mServer.prepare(times, audio.duration);
        } catch (Exception e) {
            String analysis = analysisLog(e.getMessage(), textPackage, times, null);
            mLastRotateTime = System.currentTimeMillis();
            throw new IllegalArgumentException("prepareRotateTextLine error: " + analysis);
        }
        mLastRotateTime = System.currentTimeMillis();
    }

    /**
     * 准备时间数据
     */
    private void prepareStraightTextLine(TextPackage textPackage) {
        // Layout style 1 is used for straight blocks.
        mServer.setLayoutStyle(1);

        AudioInfo audio = Vision.getAudioInfo(textPackage.audioInfo.m4aPath);
        List<TextEditableLine> list = prepareLineData(textPackage.getLines());
        ArrayList<TextBlock> times = new ArrayList<>();
        final float duraZoom = textPackage.audioInfo.audioDuraZoom;

        // Groups consecutive text lines into one TextBlock, ending each group at an empty line or
        // at the last line. For [A, B, empty, C], the empty line at i=2 closes block [A, B] and
        // i=3 closes [C].
        for (int i = 0, startIndex = 0, count = list.size(); i < count; i++) {
            TextEditableLine line = list.get(i);

            // 如果到达了空行 或者 最后一行，则生成一个基准TextLine
            if (!line.isEmpty() && i != count - 1) {
                continue;
            }

            // 每行文本包含：文本容器、文本片段、文本片段中是否单个字组成
            int endIndex = i == count - 1 ? i : i - 1;
            // Guards against a span with no text lines, for example an empty line right at
            // startIndex.
            if (endIndex < startIndex) {
                continue;
            }

            TextLine item = new TextLine();
            item.chunk = new String[endIndex + 1 - startIndex];
            ArrayList<TextBlock.InnerBlock[]> wrapInnerChunk = new ArrayList<>(item.chunk.length);

            for (int j = startIndex; j <= endIndex; j++) {
                TextEditableLine blockLine = list.get(j);
                item.chunk[j - startIndex] = blockLine.getText();
                List<TextEditableLine.EditableChar> chars = blockLine.getChars();
                TextBlock.InnerBlock[] text = new TextBlock.InnerBlock[chars.size()];
                for (int k = 0, c = chars.size(); k < c; k++) {
                    // Each character becomes an InnerBlock whose flag is 1 for non-symbol
                    // characters and 0 for symbols.
                    text[k] = new TextBlock.InnerBlock(chars.get(k).getChars(), !chars.get(k).isSymbol() ? 1 : 0);
                }

                wrapInnerChunk.add(text);
            }

            // 针对首个文本行（startIndex==0）则必从0时刻开始，其它文本行取首行的开头时间，便于补充空行时间
            item.inPoint = (long) Math.min(audio.duration, startIndex == 0 ? 0 : list.get(startIndex).getStart() * duraZoom);
            item.outPoint = (long) Math.min(audio.duration, list.get(endIndex).getEnd() * duraZoom);
            // Every straight block is marked rotated, unlike the rotate path, which marks only
            // lines after an empty line.
            item.rotated = true;

            times.add(new TextBlock(item, wrapInnerChunk));

            // 重置下新的开始位置
            if (line.isEmpty()) {
                startIndex = i + 1;
            }
        }

        try {
            mTotalDuration = audio.duration;
            mServer.prepareBlock(times, audio.duration);
        } catch (Exception e) {
            String analysis = analysisLog(e.getMessage(), textPackage, null, times);
            mLastStraightTime = System.currentTimeMillis();
            throw new IllegalArgumentException("prepareStraightTextLine error: " + analysis);
        }

        // Pushes the current TextAttribute again after the block data is loaded. The rotate path
        // does not do this.
        mServer.updateTextAttribute();
        mLastStraightTime = System.currentTimeMillis();
    }

    /**
     * Turns a known server error message into a detailed message. Callers pass exactly one of
     * rotates or straights, and rotate is chosen by which one is non-null.
     */
    private String analysisLog(String error, TextPackage textPackage,
                               ArrayList<TextLine> rotates, ArrayList<TextBlock> straights) {
        boolean rotate = rotates != null;
        // A null message is treated as empty and falls through to the default "unknown" text.
        if (error == null) {
            error = "";
        }
        switch (error) {
            case "要先清除旧数据，才能添加新数据":
                StringBuilder builder = new StringBuilder();
                // Prints the render log newest-first after the time since the last preparation of
                // the same layout.
                for (int i = 0; i < mRenderLog.size(); i++) {
                    builder.append(mRenderLog.get(mRenderLog.size() - 1 - i));
                }
                return "时间差=" + (System.currentTimeMillis() - (rotate ? mLastRotateTime : mLastStraightTime)) + builder;

            case "没有可用的文本行":
                return error + ", 行数 = " + (rotate ? rotates.size() : straights.size());

            case "duration < last.outPoint":
                // Quotes the last item's outPoint. The lists are non-empty here, which the server
                // error implies.
                long outPoint = rotate ? rotates.get(rotates.size() - 1).outPoint : straights.get(straights.size() - 1).textLine.outPoint;
                return "最后一行文字的outPoint大于总时长, outPoint = " + outPoint + ", 总时长 = " + mTotalDuration;

            case "line.text is empty":
                StringBuilder emptyText = new StringBuilder();
                emptyText.append("[");
                if (rotate) {
                    for (TextLine line : rotates) {
                        emptyText.append(line.text).append(", ");
                    }
                } else {
                    for (TextBlock block : straights) {
                        emptyText.append(block.textLine.text).append(", ");
                    }
                }
                return "存在空行, 数据 = " + emptyText.append("]");

            // Chunks exist only in straight blocks, so a rotate failure with this message yields
            // an empty data list.
            case "line.chunk is empty":
                StringBuilder emptyChunk = new StringBuilder();
                if (straights != null) {
                    emptyChunk.append("[");
                    for (TextBlock block : straights) {
                        emptyChunk.append(Arrays.asList(block.textLine.chunk)).append(", ");
                    }
                    emptyChunk.append("]");
                }
                return "直排视频存在空行, 数据 = " + emptyChunk.toString();

            case "curr.inPoint <= prev.inPoint":
                // Shows the rendered in/out pairs next to the raw line timing from
                // TextEditableLine.print, so out-of-order input can be told apart from
                // out-of-order scaling.
                List<TextEditableLine> lines = prepareLineData(textPackage.getLines());
                StringBuilder timeA = new StringBuilder();
                timeA.append("渲染时间:[");

                if (rotate) {
                    for (TextLine line : rotates) {
                        timeA.append("(").append(line.inPoint).append(",").append(line.outPoint).append(")");
                    }
                    timeA.append("]; 原始时间:[");
                    for (TextEditableLine line : lines) {
                        timeA.append(line.print());
                    }
                } else {
                    for (TextBlock block : straights) {
                        TextLine textLine = block.textLine;
                        timeA.append("(").append(textLine.inPoint).append(",").append(textLine.outPoint).append(")");
                    }
                    timeA.append("]; 原始时间:[");
                    for (TextEditableLine line : lines) {
                        timeA.append(line.print());
                    }
                }
                return "inPoint错误, " + timeA.append("]");

            default:
                return "未知异常: " + error;
        }
    }

    /**
     * Collapses runs of empty lines into one and then drops a single empty line at each end, which
     * merging guarantees is enough. For example, [empty, A, empty, empty, B, empty] becomes
     * [empty, A, empty, B, empty] and then [A, empty, B].
     */
    private List<TextEditableLine> prepareLineData(List<TextEditableLine> origins) {
        List<TextEditableLine> result = new ArrayList<>();

        // 合并连续的空行
        for (TextEditableLine origin : origins) {
            // An empty origin is skipped only when the last kept line is also empty. Non-empty
            // lines are always kept.
            if (result.isEmpty() || !result.get(result.size() - 1).isEmpty() || !origin.isEmpty()) {
                result.add(origin);
            }
        }

        // 清除头尾处的空行
        if (!result.isEmpty() && result.get(0).isEmpty()) {
            result.remove(0);
        }
        if (!result.isEmpty() && result.get(result.size() - 1).isEmpty()) {
            result.remove(result.size() - 1);
        }

        return result;
    }

    public void setLoopRender(boolean loopRender) {
        mLoopRender = loopRender;
    }

    /**
     * 服务器是否正在渲染中
     */
    boolean isRendering() {
        return mServer.isPlaying();
    }

    /**
     * 服务器是否正在准备渲染
     */
    public boolean isPrepareRendering() {
        return mPrepareRendering;
    }

    @Override
    public void onServerPrepared() {
        logcat.d("渲染视频的资源等已准备就绪");

        // Cleared before the action is posted, so the action already sees isPrepareRendering() as
        // false.
        mPrepareRendering = false;
        if (mPreparedAction != null) {
            mUiHandler.post(() -> {
                // 回调已切换到UI线程执行
                mPreparedAction.run();
            });
        }
    }

    @Override
    public boolean onPreviewCompleted() {
        // Called when preview reaches the end, and answers with the setLoopRender value, which
        // defaults to true.
        return mLoopRender;
    }

    @Override
    public void onFrameRefreshed() {

    }

    @Override
    public void onPreviewPaused() {

    }

    @Override
    public void onSeekCompleted(long position) {

    }

    @Override
    public void makeProgress(long current, long total) {

    }

    // ================================================================
    // 视频编码回调
    // ================================================================

    @Override
    public void createGLRenderer(Surface input) {
        logcat.d("视频编码器已准备就绪");

        mServer.invoke(() -> {
            // Runs once the encoder's input surface exists. It points the engine at that surface
            // before adding the watermark markers and starting makeVideo.
            mEngine.setVideoSurface(input);

            // Both the icon and the text watermark are added only when encodeVideo received a
            // watermark. The make* callbacks release them afterwards.
            if (mWaterMarkerInfo != null) {
                mEngine.addPhotoMarker(mWaterMarkerInfo.getWaterIconMarker(), 281474976710656L);
                mEngine.addPhotoMarker(mWaterMarkerInfo.getWaterTextMarker(), 281474976710656L);
            }

            // 编码视频并拼接水印层
            mServer.makeVideo(mVideoEncoder, mCover);
        });
    }

    @Override
    public void makeStarted() {
        logcat.d("开始编码视频");
        if (mEncodeCallBack != null) {
            mUiHandler.post(() -> {
                mEncodeCallBack.onProgress(0);
            });
        }
    }

    @Override
    public void makeProgress(int frame, int duration) {
        logcat.d("视频编码中: " + frame + "/" + duration);
        if (mEncodeCallBack != null) {
            // Progress is frame / duration, capped at 1. For example, frame 150 of 600 reports
            // 0.25.
            mUiHandler.post(() -> mEncodeCallBack.onProgress(Math.min(1f, frame * 1f / duration)));
        }
    }

    @Override
    public void makeCompleted(String path) {
        logcat.d("编码视频完成, 视频路径 = " + path);
        if (mEncodeCallBack != null) {
            mUiHandler.post(() -> mEncodeCallBack.onResult(true, path));
        }
        // The watermark is released after success, after cancel, and after an exception.
        if (mWaterMarkerInfo != null) {
            mWaterMarkerInfo.release();
        }
    }

    @Override
    public void makeCanceled() {
        logcat.d("取消视频编码");
        if (mEncodeCallBack != null) {
            // Cancel and exception both report failure with an empty path.
            mUiHandler.post(() -> mEncodeCallBack.onResult(false, ""));
        }
        if (mWaterMarkerInfo != null) {
            mWaterMarkerInfo.release();
        }
    }

    @Override
    public void makeException(Exception e) {
        logcat.e("编码视频出现异常: " + e.getMessage());
        if (mEncodeCallBack != null) {
            mUiHandler.post(() -> mEncodeCallBack.onResult(false, ""));
        }
        if (mWaterMarkerInfo != null) {
            mWaterMarkerInfo.release();
        }
    }

    public void addRenderLog(int inPoint) {
        // Drops the oldest entries until there is room, keeping at most 10. After 12 calls,
        // entries 3 to 12 remain.
        while (mRenderLog.size() >= 10) {
            mRenderLog.remove(0);
        }
        mRenderLog.add("(" + inPoint + "," + TimeKits.getNowTime() + ")");
    }

    public interface EncodeVideoCallBack {
        void onProgress(float progress);

        void onResult(boolean success, String path);
    }

    // ================================================================
    // 视频背景相关
    // ================================================================

    public void setUiHandler(Handler uiHandler) {
        // Replaces the handler used for every later post, including callbacks already queued to
        // run afterwards.
        mUiHandler = uiHandler;
    }

    public void setVideoBackground(String videoPath, int scaleMode, Vec2f receivedOffset) {
        // receivedOffset is written inside the invoked block, so its x and y hold the engine's
        // maximum offset only after that block has run. The location is reset to 0,0 for the new
        // video.
        mServer.invoke(() -> {
            mEngine.setBackgroundWithVideo(videoPath);
            mEngine.setVideoScaleMode(scaleMode);
            mEngine.setVideoLocation(0, 0);
            // While playing, the next frame shows the change anyway. Only a paused server needs an
            // explicit refreshImage.
            if (!mServer.isPlaying()) {
                mEngine.refreshImage();
            }
            receivedOffset.x = mEngine.getMaxVideoOffset().x;
            receivedOffset.y = mEngine.getMaxVideoOffset().y;
        });
    }

    public void setVideoBgScaleMode(int scaleMode, Vec2f receivedOffset) {
        // Changing the scale mode resets the location to 0,0 and reports the new maximum offset
        // into receivedOffset.
        mServer.invoke(() -> {
            mEngine.setVideoScaleMode(scaleMode);
            mEngine.setVideoLocation(0, 0);
            if (!mServer.isPlaying()) {
                mEngine.refreshImage();
            }
            receivedOffset.x = mEngine.getMaxVideoOffset().x;
            receivedOffset.y = mEngine.getMaxVideoOffset().y;
        });
    }

    public void translateVideoBg(float offsetX, float offsetY) {
        mServer.invoke(() -> {
            mEngine.setVideoLocation(offsetX, offsetY);
            if (!mServer.isPlaying()) {
                mEngine.refreshImage();
            }
        });
    }

    // ================================================================
    // SzTextView相关
    // ================================================================

    private boolean isDrawText(TextPackage textPackage, long timeValue) {
        // 构建时间表
        List<KeyValuePair<Integer, Integer>> times = new ArrayList<>();
        // Rebuilds the same groups as prepareStraightTextLine, but without clamping to the audio
        // duration, and the first group starts at its own start instead of 0.
        List<TextEditableLine> list = prepareLineData(textPackage.getLines());
        final float duraZoom = textPackage.audioInfo.audioDuraZoom;

        for (int i = 0, startIndex = 0, count = list.size(); i < count; i++) {
            TextEditableLine line = list.get(i);
            if (line.isEmpty() || i == count - 1) {
                int endIndex = i == count - 1 ? i : i - 1;
                if (endIndex < startIndex) {
                    continue;
                }
                int inPoint = (int) (list.get(startIndex).getStart() * duraZoom);
                int outPoint = (int) (list.get(endIndex).getEnd() * duraZoom);
                times.add(new KeyValuePair<>(inPoint, outPoint));
            }
            if (line.isEmpty()) {
                startIndex = i + 1;
            }
        }

        // Returns true when the time is inside a group, including both ends. It returns false at
        // the first group starting after the time, so it relies on groups being in rising order.
        for (KeyValuePair<Integer, Integer> pair : times) {
            if (timeValue >= pair.key && timeValue <= pair.value) {
                return true;
            }
            if (timeValue < pair.key) {
                return false;
            }
        }
        return false;
    }

    public void modifyRotateStyle(boolean complexMode) {
        mServer.invoke(() -> {
            mServer.setLayoutStyle(0);
            // Duck style 2 is used for complex mode and 0 otherwise, together with rotate layout
            // style 0.
            mServer.setDuckStyle(complexMode ? 2 : 0);
        });
    }

    public void modifyStraightStyle(boolean complexMode) {
        // For straight layout, complex mode only switches the opening animation.
        mServer.invoke(() -> mServer.setOpenAnimation(complexMode));
    }

    public TextVideoServer getTextVideoServer() {
        return mServer;
    }

    public void addPhotoMarker(PhotoMarker addedMarker, long timeValue) {
        addedMarker.setVisible(true);
        // A marker already in the set is not added to the engine again. Only its visibility is set
        // and the view refreshed.
        if (!mAddMarkers.contains(addedMarker)) {
            mAddMarkers.add(addedMarker);
            mEngine.addPhotoMarker(addedMarker, timeValue);
        }
        mServer.refresh();
    }

    public void addPhotoMarker(PhotoMarker addedMarker, long timeValue, Runnable onRefreshed) {
        addedMarker.setVisible(true);
        if (!mAddMarkers.contains(addedMarker)) {
            mAddMarkers.add(addedMarker);
            mEngine.addPhotoMarker(addedMarker, timeValue);
        }
        // Same as the two-argument version, but onRefreshed is handed to the server's refresh.
        mServer.refresh(onRefreshed);
    }

    public void hidePhotoMarker(PhotoMarker hiddenMarker) {
        // Hiding only clears visibility. The marker stays with the engine until
        // removeAllHidePhotoMarker.
        hiddenMarker.setVisible(false);
        mServer.refresh();
    }

    public void removeAllHidePhotoMarker() {
        // Asks the engine to delete obsolete markers inside the server context. mAddMarkers is
        // left unchanged.
        mServer.invoke(mEngine::delObsoletedMarkers);
    }

    public void seekToMarkerStart(PhotoMarker moveMarker, long moveTo) {
        mServer.movePhotoMarkerInPoint(moveMarker, moveTo);
    }

    public void seekToMarkerEnd(PhotoMarker moveMarker, long moveTo) {
        mServer.movePhotoMarkerOutPoint(moveMarker, moveTo);
    }

    public void modifyBackground(TextBgInfo bgInfo) {
        mServer.invoke(() -> {
            // Applies the background and refreshes the image inside the server context. The
            // attribute update is then requested from the calling thread.
            prepareBackground(bgInfo);
            mEngine.refreshImage();
        });
        mServer.updateTextAttribute();
    }

    public void modifyBackgroundOpacity(float opacity) {
        mServer.invoke(() -> {
            mEngine.setBackgroundOpacity(opacity);
            if (!mServer.isPlaying()) {
                mEngine.refreshImage();
            }
        });
    }

    public void modifyBgColorOpacity(int bgColor, float opacity) {
        mServer.invoke(() -> {
            // Multiplies all four channels by opacity. For example, 0xFF804020 at 0.5 gives alpha
            // 127, red 64, green 32, blue 16.
            int color = Color.argb((int) (Color.alpha(bgColor) * opacity),
                    (int) (Color.red(bgColor) * opacity),
                    (int) (Color.green(bgColor) * opacity),
                    (int) (Color.blue(bgColor) * opacity));
            mEngine.setBackgroundWithColor(color);
            if (!mServer.isPlaying()) {
                mEngine.refreshImage();
            }
        });
    }

    public void modifyFontTypeface(Typeface typeface) {
        // Changes only the typeface on the shared attribute and pushes it. The other style fields
        // keep their last values.
        TextAttribute attribute = mServer.getTextAttribute();
        attribute.typeface = typeface;
        mServer.updateTextAttribute();
    }

    public void setAnchorAndOffset(float anchorX, float anchorY, float offsetX, float offsetY) {
        mServer.setAnchorAndOffset(new Vec2f(anchorX, anchorY), new Vec2f(offsetX, offsetY));
        logcat.e("set anchor data : " + anchorX + ", " + anchorY + ", " + offsetX + ", " + offsetY);
    }

    public void updateAnchorDragOffset(TextPackage textPackage) {
        // Copies the server's current drag offset into the package so the style survives further
        // edits.
        textPackage.styleInfo.dragAnchorOffsetX = mServer.getOffset().x;
        textPackage.styleInfo.dragAnchorOffsetY = mServer.getOffset().y;
    }

    public boolean isHaveText(TextPackage textPackage, float x, float y, long timeValue) {
        // The time check runs first, so the hit test is skipped when no text group covers
        // timeValue.
        return isDrawText(textPackage, timeValue) && mServer.isInChunk(x, y);
    }

    public void activeText(boolean active) {
        mServer.setActiveChunk(active);
    }

    public void translateText(float dx, float dy) {
        mServer.translateChunkByOffset(dx, dy);
    }

    public void setTextStrokeInfo(StrokeInfo stroke) {
        mServer.setChunkBorderInfo(stroke);
    }

    public void setStraightStyle(boolean straight) {
        // Caption style 0 is used for straight text and 2 otherwise. setTextOrientation passes any
        // style through unchanged.
        mServer.setCaptionStyle(straight ? 0 : 2);
    }

    public void setTextOrientation(int style) {
        mServer.setCaptionStyle(style);
    }

    public void setHorizontalAlign(int hAlign) {
        mServer.setHAlign(hAlign);
    }

    public void setDefaultHorizontalAlign(int hAlign) {
        mServer.setDefaultHAlign(hAlign);
    }

    public void setDefaultVerticalAlign(int vAlign) {
        mServer.setDefaultVAlign(vAlign);
    }

    public void setVerticalAlign(int vAlign) {
        mServer.setVAlign(vAlign);
    }

    public void setBorderDistance(int distance) {
        mServer.setBorderDistance(distance);
    }

    public void setTextSize(int textSize) {
        mServer.changeFontSize(textSize);
    }

    // ================================================================
    // 视频播放操作
    // ================================================================

    /**
     * 调整显示到指定位置
     */
    public void seekTo(long position) {
        mServer.seekTo(position);
    }

    /**
     * 跳转到指定位置
     */
    public void jumpTo(long position) {
        mServer.jumpTo(position);
    }

    /**
     * 刷新效果
     */
    public void refresh() {
        mServer.refresh();
    }

    /**
     * 清除屏幕内容
     */
    void clearScreen() {
        mServer.clearScreenByColor(Color.TRANSPARENT);
    }

    /**
     * 开启渲染线程，但持续暂停状态
     */
    public void begin() {
        mServer.start();
    }

    /**
     * 暂停播放
     */
    public void pause() {
        mServer.pause();
    }

    /**
     * 继续播放
     */
    void resume() {
        mServer.play();
    }

    /**
     * 开始播放
     */
    public void start() {
        // start only starts the thread. play is needed as well to begin playback, unlike begin.
        mServer.start();
        mServer.play();
    }

    /**
     * 停止播放
     */
    public void stop() {
        mServer.stop();
    }

    /**
     * 挂起当前环境
     */
    public void suspend() {
        mServer.suspend();
    }

    /**
     * 恢复到空闲状态
     */
    public void reset() {
        mServer.reset();
    }

    /**
     * 释放渲染器和数据引用
     */
    public synchronized void release() {
        // Destroys the server first, then clears the shared reference only if this is the current
        // instance, so a newer instance is not lost.
        mServer.destroy();
        if (this == sInstance) {
            sInstance = null;
        }
    }

    public static RenderVideoHelper getInstance() {
        return sInstance;
    }

    /**
     * Double-checked creation on the volatile field builds at most one helper across threads. The
     * handler is replaced on every call, so the latest caller's handler receives the posts.
     */
    public static RenderVideoHelper createInstance(Handler handler) {
        if (sInstance == null) {
            synchronized (RenderVideoHelper.class) {
                if (sInstance == null) {
                    sInstance = new RenderVideoHelper(handler);
                }
            }
        }

        sInstance.setUiHandler(handler);
        return sInstance;
    }
}
