/*
 * Renders a template frame by frame, with most of the work done through native calls. The
 * constructor creates the native object and reads its header and version. prepare() decrypts
 * footage.json and registers the template's photos, videos, masks and WebPs. start() launches a
 * loop thread: for each frame it opens decoders, requests video frames and waits until each
 * requested frame has been uploaded through updateVideoTexture. It then posts renderInternal to
 * the handler and blocks until that callback opens the mutex. monitor and the two video counters
 * are shared between the loop thread and the reader callbacks.
 */
package selnelio.venus.venus;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.Mutex;
import selnelio.venus.vision.GifMaker;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TemplateEngine extends NativeObject {
    //同步对象
    public final Mutex mutex = new Mutex();
    /**
     * Guards outVideoCount, and is notified once for each delivered frame so that waitVideoReader
     * can recheck its condition.
     */
    public final Object monitor = new Object();
    //上下文
    public final TemplateClient client;
    /**
     * Directory that footage.json and every template file name are resolved against.
     */
    public final String dir;
    /**
     * Passed to native_create and used as the decryption key for footage.json.
     */
    public final String key;
    //画布
    public final AECanvas canvas = new AECanvas();
    //遮罩组
    public final ArrayList<AEMaskGroup> groups = new ArrayList<>(0);
    //用户可编辑图层
    public final ArrayList<TimedImage> sources = new ArrayList<>();
    //模版图片
    public final ArrayList<TimedPhoto> footages = new ArrayList<>(0);
    //解码器
    public final ArrayList<TimedVideoReader> readers = new ArrayList<>(8);
    //相关数据
    public final Header header;
    /**
     * header.numFrames bounds the render loop, and version.greater(3, 0) decides how photos are
     * timed and whether WebPs are loaded.
     */
    public final Version version;
    /**
     * Index of the next frame to render; it is reset in start(), read by the loop thread and
     * incremented on the handler thread.
     */
    public int frameIndex = 0;
    /**
     * inVideoCount is the number of readers asked for a frame this iteration, and outVideoCount is
     * the number of textures updated since; the loop waits until the second reaches the first.
     */
    public int inVideoCount = 0;
    public int outVideoCount = 0;
    /**
     * One texture per reader, where videoTexIds[i] belongs to readers.get(i); the array is
     * allocated in start() and deleted in release().
     */
    public int[] videoTexIds = new int[0];
    //当前工作状态
    public boolean isWorking = false;

    //============================================ 构造 ====================================================

    public TemplateEngine(@NonNull String dir, @NonNull String key, @NonNull TemplateClient client) {
        this.dir = dir;
        this.key = key;
        native_create(dir, key);
        this.client = client;
        // Header and version are read only after native_create has been given the same dir and
        // key.
        this.header = getTemplateHeader();
        this.version = getTemplateVersion();
    }

    //============================================ 私有方法 ====================================================

    private void loadVectorMasks(JSONArray mMasks) throws Exception {
        // One shape handle is opened for all masks and closed after the last read. The canvas is
        // prepared before any group, because each group's prepare() receives that canvas.
        groups.ensureCapacity(mMasks.length());
        long shape = openMaskShape();

        for (int i = 0; i < mMasks.length(); ++i) {
            JSONObject xMask = mMasks.optJSONObject(i);
            String       maskData = readMaskShape(shape, xMask.optString("filename"));
            AEMaskGroup  mMaskGrp = new AEMaskGroup(xMask, maskData);
            groups.add(mMaskGrp);
        }

        closeMaskShape(shape);

        canvas.prepare();
        for (AEMaskGroup group : groups) {
            group.prepare(this, canvas);
        }
    }

    private void loadInternalPhoto(JSONArray mPhotos) {
        // Photos in templates newer than 3.0 carry their own inFrame, while older templates ask
        // the native side through getFirstFrame.
        final boolean isNewVersion = version.greater(3, 0);

        footages.ensureCapacity(mPhotos.length());

        for (int i = 0; i < mPhotos.length(); ++i) {
            createPhoto(mPhotos.optJSONObject(i), isNewVersion);
        }
    }

    private void createPhoto(JSONObject xPhoto, boolean isNewVersion) {
        String sourceId = xPhoto.optString("srcId");
        String filename = xPhoto.optString("filename");
        String filepath = Helper.pathAt(dir, filename);

        // A photo whose first frame is positive is queued in footages for createDelayedSources,
        // and any other photo loads at once. For example, inFrame 12 is loaded right after frame
        // 11 renders, once frameIndex has become 12; a missing inFrame reads as 0 and loads
        // immediately.
        if (isNewVersion) {
            int inFrame = xPhoto.optInt("inFrame");
            if (inFrame > 0) {
                footages.add(new TimedPhoto(inFrame, sourceId, filepath));
            } else {
                addImage(sourceId, filepath);
            }
        } else {
            int firstFrame = getFirstFrame(sourceId);
            if (firstFrame > 0) {
                footages.add(new TimedPhoto(firstFrame, sourceId, filepath));
            } else {
                addImage(sourceId, filepath);
            }
        }
    }

    private void loadInternalVideo(JSONArray mVideos) {
        TimeRange   xRange;
        int         srcFrameWidth;
        int         srcFrameHeight;
        int         inFrame;
        int         outFrame;
        String      filename;
        String      filepath;
        String      sourceId;

        for (int i = 0; i < mVideos.length(); ++i) {
            JSONObject xVideo = mVideos.optJSONObject(i);

            sourceId = xVideo.optString("srcId");
            srcFrameWidth = xVideo.optInt("width");
            srcFrameHeight = xVideo.optInt("height");
            inFrame  = xVideo.optInt("inFrame");
            outFrame = xVideo.optInt("outFrame");
            filename = xVideo.optString("filename");
            filepath = Helper.pathAt(dir, filename);
            xRange   = new TimeRange(inFrame, outFrame);

            // Readers are appended in JSON order, and that order later decides which texture id
            // each one is given in start().
            readers.add(new SourceVideoReader(filepath, xRange, sourceId, srcFrameWidth, srcFrameHeight));

            sourceWithVideo(sourceId);
        }
    }

    private void loadInternalWebp(JSONArray mWebPs) {
        int       inFrame;
        int       outFrame;
        String    webpPath;
        String    xWebpSrcId;
        String    xWebpFilename;

        for (int i = 0; i < mWebPs.length(); ++i) {
            JSONObject xWebp   = mWebPs.optJSONObject(i);
            inFrame    = xWebp.optInt("inFrame");
            outFrame   = xWebp.optInt("outFrame");
            xWebpSrcId = xWebp.optString("srcId");
            xWebpFilename = xWebp.optString("filename");
            webpPath   = Helper.pathAt(dir, xWebpFilename);

            // Frame ranges go straight to the native side; the loop then calls
            // decodeWebpAnimations once per frame index.
            addWebp(xWebpSrcId, webpPath, inFrame, outFrame);
        }
    }

    private void drawMasks(int frameIndex) {
        for (AEMaskGroup group : groups) {
            group.draw(this, canvas, frameIndex);
        }
    }

    private void decodeVideoFrame(int index) {
        // Both counters restart each frame, and only readers whose nextFrame returns true are
        // counted as pending uploads.
        inVideoCount = 0;
        outVideoCount = 0;

        for (TimedVideoReader reader : readers) {
            if (reader.nextFrame(index)) {
                inVideoCount++;
            }
        }
    }

    private void waitVideoReader() {
        // When no reader took a frame, the monitor is skipped entirely. Otherwise, if for example
        // 3 readers were asked, the loop waits through notifications until outVideoCount reaches
        // 3, rechecking after each wake.
        if (inVideoCount > 0) {
            synchronized (monitor) {
                while (inVideoCount > outVideoCount) {
                    try {
                        monitor.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Opens the decoder of each reader whose range begins at index. An IOException leaves
     * startInternal and is reported through client.vkFrameError.
     */
    private void createDecoder(int index) throws IOException {
        for (int i = 0; i < readers.size(); ++i) {
            readers.get(i).create(index);
        }
    }

    /**
     * Destroys the decoder of each reader whose outOfTime(index) is true.
     */
    private void recycleDecoder(int index) {
        for (TimedVideoReader reader : readers) {
            reader.recycle(index);
        }
    }

    /**
     * Runs on the handler thread after frameIndex has advanced, so sources starting at the
     * upcoming frame are added before that frame is rendered. The match is by equality, so each
     * source is loaded only when frameIndex equals its start index.
     */
    private void createDelayedSources() {
        TimedImage xSource;
        TimedPhoto xPhoto;
        Bitmap     bitmap;

        for (int i = 0, count = sources.size(); i < count; ++i) {
            xSource = sources.get(i);

            if (xSource.min == frameIndex) {
                bitmap = client.vkCreateImage(xSource.srcId);
                // A missing or recycled bitmap is logged and skipped, and rendering continues
                // without it.
                if (bitmap == null || bitmap.isRecycled()) {
                    Log.e("TemplateEngine", "not found editable source: " + xSource.srcId);
                } else {
                    addBitmap(xSource.srcId, bitmap);
                }
            }
        }

        for (int i = 0, count = footages.size(); i < count; ++i) {
            xPhoto = footages.get(i);

            if (xPhoto.firstFrame == frameIndex) {
                addImage(xPhoto.srcId, xPhoto.filepath);
            }
        }
    }

    /**
     * The client is told the index of the frame just rendered. frameIndex is advanced before
     * mutex.open(), so the loop thread's recycleDecoder call after block() sees the advanced
     * index.
     */
    private void renderInternal() {
        drawMasks(frameIndex);
        renderFrame();
        client.vkFrameAvailable(frameIndex);
        ++frameIndex;
        mutex.open();
        createDelayedSources();
    }

    private void startInternal(Handler handler) throws Exception {
        final long start = System.currentTimeMillis();

        // The loop stops when cancel() clears isWorking or after header.numFrames frames.
        // vkFrameCompleted then receives true on a full run and false after a cancel.
        while (isWorking && frameIndex < header.numFrames) {
            //锁定后释放
            mutex.close();
            //创建视频解码器
            createDecoder(frameIndex);
            //解码当前帧
            decodeVideoFrame(frameIndex);
            //解码webp
            decodeWebpAnimations(frameIndex);
            //等待视频解码
            waitVideoReader();
            //渲染当前帧
            handler.post(TemplateEngine.this::renderInternal);
            //锁定等待
            mutex.block();
            //回收解码器
            recycleDecoder(frameIndex);
        }

        Helper.blockMillis(33L);
        //渲染结束
        native_finish();
        //全部渲染完成
        client.vkFrameCompleted(isWorking);

        final long finish = System.currentTimeMillis();
        Log.e("TemplateEngine", "Template Render Time: " + (finish - start));
    }

    /**
     * Teardown order: canvas, textures, mask groups, the native object, then the readers, and
     * finally all four lists are emptied.
     */
    private void release() {
        canvas.destroy();
        Helper.deleteTexture(videoTexIds);

        for (AEMaskGroup group : groups) {
            group.destroy();
        }

        native_destroy();

        for (TimedVideoReader reader : readers) {
            reader.destroy();
        }

        groups.clear();
        readers.clear();
        sources.clear();
        footages.clear();
    }

    //============================================ 对外方法 ====================================================

    public void setSurface(@NonNull final Surface surface, final boolean isShot) {
        // Only a thread with a Looper may set the surface; any other thread gets
        // IllegalStateException.
        if (Looper.myLooper() == null) {
            throw new IllegalStateException(
                    "must be call it in Handler Thread"
            );
        }

        native_setSurface(surface, isShot);
    }

    public void prepare() throws Exception {
        String footage = Venus.decrypt(Helper.pathAt(dir, "footage.json"), key);
        // An empty decryption result fails before native_prepare runs.
        if (TextUtils.isEmpty(footage)) {
            throw new IllegalArgumentException("invalid template data");
        }

        native_prepare();

        JSONObject xFootage = new JSONObject(footage);
        JSONArray     mPhotos  = xFootage.optJSONArray("photos");
        JSONArray     mVideos  = xFootage.optJSONArray("videos");
        JSONArray     mMasks   = xFootage.optJSONArray("masks");

        // Photos, videos and masks are loaded in that order, and WebPs only for templates newer
        // than 3.0.
        if (mPhotos.length() > 0) {
            loadInternalPhoto(mPhotos);
        }
        if (mVideos.length() > 0) {
            loadInternalVideo(mVideos);
        }
        if (mMasks.length() > 0) {
            loadVectorMasks(mMasks);
        }

        if (version.greater(3, 0)) {
            JSONArray mWebPs = xFootage.optJSONArray("webps");
            if (mWebPs.length() > 0) {
                loadInternalWebp(mWebPs);
            }
        }
    }

    public void start(@NonNull final Handler handler) {
        native_start();

        isWorking = true;
        frameIndex = 0;

        // One texture is made per reader registered at this point, so prepare() and
        // addVideoSource() calls must come before start().
        videoTexIds = new int[readers.size()];
        Helper.createCPUTexture(videoTexIds);

        for (int i = 0; i < readers.size(); ++i) {
            readers.get(i).attach(this, handler, videoTexIds[i]);
        }

        // The loop runs on its own thread, and any exception it throws is forwarded to
        // client.vkFrameError.
        new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            try {
                startInternal(handler);
            } catch (Exception e) {
                e.printStackTrace();
                client.vkFrameError(e);
            }
        }).start();
    }

    /**
     * 更新视频纹理后, 通知循环线程
     *
     * @param srcId 视频源Id
     */
    public void updateVideoTexture(String srcId) {
        // The native texture update happens before the count is raised, so the loop only resumes
        // once that frame's texture is updated.
        updateVideo(srcId);
        synchronized (monitor) {
            outVideoCount++;
            monitor.notify();
        }
    }

    /**
     * 取消渲染
     */
    public void cancel() {
        // The loop sees the cleared flag at its next check and then finishes through native_finish
        // and vkFrameCompleted(false).
        native_cancel();
        isWorking = false;
    }

    @Override
    public void destroy() {
        // release() runs only while isAvailable() returns true.
        if (isAvailable()) {
            release();
        }
    }

    //============================================ 对外扩展 ====================================================

    public native boolean createJustNow(@NonNull String tplDir);

    public native void createSurfaceWithGIF(@NonNull GifMaker gifMaker);

    public native void createSurfaceWithPath(@NonNull String nativePath);

    public native void readCurrentFrame(@NonNull GifMaker gifMaker);

    public native void updateMask(String srcId, int drawType, Bitmap bitmap);

    public native void addWatermark(@NonNull Bitmap bitmap, float left, float top, float scale);

    public native void createVideoTexture(String srcId, int width, int height, int textureId);

    //============================================ 对内扩展 ====================================================

    public void addImageSource(@NonNull String srcId, int minFrame, int maxFrame) {
        // Registers an editable image that createDelayedSources fetches from client.vkCreateImage
        // when frameIndex equals minFrame.
        sources.add(new TimedImage(minFrame, maxFrame, srcId));
    }

    public void addImageSource(@NonNull String srcId, @NonNull Bitmap bitmap) {
        // Both sides must be even; a 721-pixel-wide bitmap, for example, is rejected.
        if (Helper.isOdd(bitmap.getWidth())) {
            throw new IllegalArgumentException("width  of bitmap must be even number");
        }
        if (Helper.isOdd(bitmap.getHeight())) {
            throw new IllegalArgumentException("height of bitmap must be even number");
        }
        addBitmap(srcId, bitmap);
    }

    public void addVideoSource(@NonNull String srcId,
                               @NonNull RangeGroup ranges,
                               @NonNull String filepath,
                               int texW,
                               int texH) {
        if (Helper.isOdd(texW)) {
            throw new IllegalArgumentException("width  of video must be even number");
        }
        if (Helper.isOdd(texH)) {
            throw new IllegalArgumentException("height of video must be even number");
        }
        // User readers follow the template readers in the list, so they are given later texture
        // ids in start().
        readers.add(new UserVideoReader(filepath, srcId, ranges, texW, texH));

        sourceWithVideo(srcId);
    }

    //============================================ JNI 代理 ====================================================

    private native void native_cancel();

    private native void native_start();

    private native void renderFrame();

    private native void native_prepare();

    private native void native_finish();

    private native void closeMaskShape(long outer);

    private native void native_setSurface(Surface surface, boolean isShot);

    private native void native_create(String dir, String key);

    private native void native_destroy();

    private native void addImage(String sourceId, String filepath);

    private native int getFirstFrame(String srcId);

    private native void updateVideo(String srcId);

    private native void sourceWithVideo(String srcId);

    private native void decodeWebpAnimations(int frameIndex);

    private native void addBitmap(String srcId, Bitmap bitmap);

    private native long openMaskShape();

    private native void addWebp(String srcId, String path, int inFrame, int outFrame);

    private native String readMaskShape(long outer, String filename);

    private native Header getTemplateHeader();

    private native Version getTemplateVersion();
}
