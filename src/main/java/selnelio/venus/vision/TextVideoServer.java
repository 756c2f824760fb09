/*
 * Client-facing facade that runs text-video playback, seeking and export on one render thread. It
 * drives a TextAnimation engine and a TextVideo drawer, and reports back through TextVideoClient.
 * Most calls are posted to the handler when made from another thread and run inline when already
 * on its looper; some setters always post, and some touch the drawer straight away. During play,
 * startPreview draws a frame and refreshNextFrame keeps reposting itself under frameToken until
 * playing is cleared or the engine runs out of frames; finishPreview then asks the client whether
 * to loop. Seek and marker moves from other threads go through the shared SeekStack, so a burst of
 * requests is drained by a single posted message. start must run before play, and prepare or
 * prepareBlock sets working, which only reset clears.
 */
package selnelio.venus.vision;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import selnelio.venus.helper.Helper;
import selnelio.venus.helper.RenderWriter;
import selnelio.venus.helper.Vec2f;

import java.util.ArrayList;

/**
 * 这个类是提供客户端使用的接口集合类
 */

public final class TextVideoServer {
    /**
     * Exception messages thrown by prepare and prepareBlock: 1 when data is already loaded, 2 for
     * an empty list, 3 when the last out point passes duration, 4 for empty text in layout style
     * 0, 5 for a null chunk in other styles, and 6 when in points do not strictly increase.
     */
    public static final String CRASH_LOG_1 = "要先清除旧数据，才能添加新数据";
    public static final String CRASH_LOG_2 = "没有可用的文本行";
    public static final String CRASH_LOG_3 = "duration < last.outPoint";
    public static final String CRASH_LOG_4 = "line.text is empty";
    public static final String CRASH_LOG_5 = "line.chunk is empty";
    public static final String CRASH_LOG_6 = "curr.inPoint <= prev.inPoint";

    /* render thread */
    public Handler handler;

    /* token of the queued frame messages */
    private final Object frameToken = new Object();

    /* 播放状态(no:暂停；yes:正在播放) */
    public volatile boolean playing = false;

    /* 初始化状态(no:已经清除; yes:数据已经初始化 */
    public volatile boolean working = false;

    /** GL 渲染引擎 */
    public TextAnimation engine;

    /** 绘制引擎 */
    public TextVideo drawer;

    /** 客户端 */
    public TextVideoClient client;

    /**
     * Shared between caller threads, which push timestamps, and the render thread, which drains
     * them with nextOrEnd inside the seek and marker-move loops.
     */
    public SeekStack stack;

    /**
     * The drawer is built on the same engine and client, so engine state changed here is what the
     * drawer renders; the render thread's handler is created last.
     */
    public TextVideoServer(TextVideoClient client) {
        this.client = client;
        stack = new SeekStack();
        engine = new TextAnimation();
        drawer = new TextVideo(engine, client);
        handler = Helper.newHandler("TextVideoServer");
    }

    /**
     * Runs on the render thread. Removing the frameToken callbacks first keeps a repeated play
     * from starting a second, parallel frame chain. Nothing plays unless start has put the engine
     * in presentation.
     */
    private void startPreview() {
        if (engine.inPresentation()) {
            playing = true;
            handler.removeCallbacksAndMessages(frameToken);
            engine.startPreview();
            drawer.drawNextFrame();
            refreshNextFrame();
        } else {
            Log.e("TextVideoServer", "没有调用 start() 或者没有设置 surface");
        }
    }

    /**
     * The engine's in-text-line state is sampled before and after each seek, and both flags are
     * handed to the drawer so it can redraw according to whether the frame entered, left or stayed
     * in a text line. Each timestamp, including every one drained from the stack, gets its own
     * onSeekCompleted call.
     */
    private void seekInternal(long timestamp) {
        boolean before_in_chunk = engine.inTextLineFrame();
        engine.seekTo(timestamp);
        boolean after_in_chunk = engine.inTextLineFrame();
        drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
        client.onSeekCompleted(timestamp);
        // Ended in the same step that finds the stack empty, so later requests post a new message.
        for (Long next; (next = stack.nextOrEnd()) != null; ) {
            timestamp = next;
            before_in_chunk = engine.inTextLineFrame();
            engine.seekTo(timestamp);
            after_in_chunk = engine.inTextLineFrame();
            drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
            client.onSeekCompleted(timestamp);
        }

        // Checked once after draining; if the final position has no following frame, finishPreview
        // may restart playback from the beginning.
        if (!engine.hasNextFrame()) {
            finishPreview();
        }
    }

    /**
     * Uses the same before/after redraw as seekInternal for a single marker jump, with no stack
     * draining and no onSeekCompleted call.
     */
    private void jumpInternal(PhotoMarker marker) {
        boolean before_in_chunk = engine.inTextLineFrame();
        engine.jumpTo(marker);
        boolean after_in_chunk = engine.inTextLineFrame();
        drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
        if (!engine.hasNextFrame()) {
            finishPreview();
        }
    }

    /**
     * Mirrors seekInternal's drain loop, but each timestamp becomes the marker's new in point. It
     * does not check for the end of frames afterwards.
     */
    private void moveMarkerIn(PhotoMarker marker, long timestamp) {
        boolean before_in_chunk = engine.inTextLineFrame();
        engine.movePhotoMarkerInPoint(marker, timestamp);
        boolean after_in_chunk = engine.inTextLineFrame();
        drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
        client.onSeekCompleted(timestamp);

        for (Long next; (next = stack.nextOrEnd()) != null; ) {
            timestamp = next;
            before_in_chunk = engine.inTextLineFrame();
            engine.movePhotoMarkerInPoint(marker, timestamp);
            after_in_chunk = engine.inTextLineFrame();
            drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
            client.onSeekCompleted(timestamp);
        }
    }

    /**
     * Same as moveMarkerIn, but moves the marker's out point.
     */
    private void moveMarkerOut(PhotoMarker marker, long timestamp) {
        boolean before_in_chunk = engine.inTextLineFrame();
        engine.movePhotoMarkerOutPoint(marker, timestamp);
        boolean after_in_chunk = engine.inTextLineFrame();
        drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
        client.onSeekCompleted(timestamp);

        for (Long next; (next = stack.nextOrEnd()) != null; ) {
            timestamp = next;
            before_in_chunk = engine.inTextLineFrame();
            engine.movePhotoMarkerOutPoint(marker, timestamp);
            after_in_chunk = engine.inTextLineFrame();
            drawer.drawCurrentFrame(after_in_chunk, before_in_chunk);
            client.onSeekCompleted(timestamp);
        }
    }

    /**
     * Each frame is posted at the current uptime, so frames follow one another as fast as the
     * looper delivers them. playing is re-checked before every repost, so clearing it stops the
     * chain after the frame already queued. Posting under frameToken lets startPreview remove the
     * chain.
     */
    private void refreshNextFrame() {
        if (playing) {
            if (engine.hasNextFrame()) {
                handler.postAtTime(() -> {
                    drawer.drawNextFrame();
                    refreshNextFrame();
                }, frameToken, SystemClock.uptimeMillis());
            } else {
                finishPreview();
            }
        }
    }

    /**
     * When the client returns true, the engine restarts presentation and startPreview runs again,
     * giving a loop. Otherwise playback simply stops.
     */
    private void finishPreview() {
        Log.e("TextVideoServer", "finishPreview()");

        if (client.onPreviewCompleted()) {
            engine.presentationBegin();
            startPreview();
        } else {
            playing = false;
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        Log.e("TextVideoServer", "pause()");

        // Cleared on the caller thread at once. A frame already queued still draws once, then
        // refreshNextFrame stops rescheduling; onPreviewPaused runs on the render thread after
        // that message.
        playing = false;
        handler.post(() -> client.onPreviewPaused());
    }

    /**
     * 开始播放，只有调用了start才能调用play
     */
    public void play() {
        Log.e("TextVideoServer", "play()");

        // startPreview touches the engine, so calls from other threads are posted to the render
        // looper.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(this::startPreview);
        } else {
            startPreview();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        Log.e("TextVideoServer", "stop()");
        // Only clears the flag; unlike pause, it sends no callback to the client.
        playing = false;
    }

    /**
     * GL deploy(此方法可在 handler 中调用)
     */
    public void start() {
        // Playing is cleared before presentation restarts, so any running frame chain stops at its
        // next check.
        playing = false;
        Log.e("TextVideoServer", "start()");
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(engine::presentationBegin);
        } else {
            engine.presentationBegin();
        }
    }

    /**
     * GL release(此方法可在 handler 中调用)
     */
    public void suspend() {
        playing = false;
        handler.removeMessages(0);
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(engine::suspend);
        } else {
            engine.suspend();
        }
    }

    /**
     * 重回到活动时，重新加载(此方法可在 handler 中调用)
     */
    public void refresh() {
        // The image reload always finishes before the client is told, on the render thread in both
        // branches.
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> {
                engine.refreshImage();
                client.onFrameRefreshed();
            });
        } else {
            engine.refreshImage();
            client.onFrameRefreshed();
        }
    }

    /**
     * Same as refresh(), with the task run after onFrameRefreshed on the render thread.
     */
    public void refresh(Runnable task) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> {
                engine.refreshImage();
                client.onFrameRefreshed();
                task.run();
            });
        } else {
            engine.refreshImage();
            client.onFrameRefreshed();
            task.run();
        }
    }

    /**
     * 释放 surface 同时停止播放
     */
    public void reset() {
        Log.e("TextVideoServer", "reset()");

        // Clearing working is what lets prepare or prepareBlock be called again; the drawer's
        // lines are cleared on the render thread.
        playing = false;
        working = false;
        handler.removeMessages(0); //移除所有的自动播放任务
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(drawer::clearLines);
        } else {
            drawer.clearLines();
        }
    }

    /**
     * 销毁所有资源
     */
    public void destroy() {
        // Engine teardown and quitSafely run in one posted task, so messages already queued run
        // first; the looper delivers nothing posted after it quits.
        handler.removeMessages(0);
        handler.post(() -> {
            engine.destroy();
            handler.getLooper().quitSafely();
        });
    }

    /**
     * @return 获取当前画布的偏移量
     */
    public Vec2f getOffset() {
        return drawer.getOffset();
    }

    /**
     * 准备开始渲染管线，此接口被调用之前都不能设置相关属性
     *
     * @param chunks   文本描述
     * @param duration 界面时长
     */
    public void prepare(@NonNull ArrayList<TextLine> chunks, long duration) {
        // All checks run before working is set, so a rejected list leaves the server free for
        // another prepare. For example, in points 0, 500, 500 fail at index 2 with CRASH_LOG_6,
        // because equal in points are rejected.
        Log.e("TextVideoServer", "prepare()");
        if (working) {
            throw new IllegalStateException(CRASH_LOG_1);
        }

        int size = chunks.size();
        if (chunks.size() < 1) {
            throw new IllegalStateException(CRASH_LOG_2);
        }

        if (chunks.get(size - 1).outPoint > duration) {
            throw new IllegalArgumentException(CRASH_LOG_3);
        }

        if (drawer.getLayoutStyle() == 0) {
            for (TextLine chunk : chunks) {
                if (TextUtils.isEmpty(chunk.text)) {
                    throw new IllegalArgumentException(CRASH_LOG_4);
                }
            }
        } else {
            for (TextLine chunk : chunks) {
                if (chunk.chunk == null) {
                    throw new IllegalArgumentException(CRASH_LOG_5);
                }
            }
        }

        for (int i = 1; i < size; i++) {
            TextLine curr = chunks.get(i);
            TextLine prev = chunks.get(i - 1);
            if (curr.inPoint <= prev.inPoint) {
                throw new IllegalArgumentException(CRASH_LOG_6);
            }
        }

        // Set on the caller thread before the drawer work is posted, so a second prepare right
        // after this one fails even if the first has not reached the render thread yet.
        working = true;

        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> drawer.prepare(chunks, duration));
        } else {
            drawer.prepare(chunks, duration);
        }
    }

    /**
     * Applies the same checks as prepare, each to the block's textLine, then hands the blocks to
     * drawer.prepareBlock.
     */
    public void prepareBlock(@NonNull ArrayList<TextBlock> blocks, long duration) {
        if (working) {
            throw new IllegalStateException(CRASH_LOG_1);
        }

        int size = blocks.size();
        if (blocks.size() < 1) {
            throw new IllegalStateException(CRASH_LOG_2);
        }

        if (blocks.get(size - 1).textLine.outPoint > duration) {
            throw new IllegalArgumentException(CRASH_LOG_3);
        }

        if (drawer.getLayoutStyle() == 0) {
            for (TextBlock line : blocks) {
                if (TextUtils.isEmpty(line.textLine.text)) {
                    throw new IllegalArgumentException(CRASH_LOG_4);
                }
            }
        } else {
            for (TextBlock line : blocks) {
                if (line.textLine.chunk == null) {
                    throw new IllegalArgumentException(CRASH_LOG_5);
                }
            }
        }

        for (int i = 1; i < size; i++) {
            TextBlock curr = blocks.get(i);
            TextBlock prev = blocks.get(i - 1);
            if (curr.textLine.inPoint <= prev.textLine.inPoint) {
                throw new IllegalArgumentException(CRASH_LOG_6);
            }
        }

        working = true;

        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> drawer.prepareBlock(blocks, duration));
        } else {
            drawer.prepareBlock(blocks, duration);
        }
    }

    public TextAttribute getTextAttribute() {
        return drawer.getTextAttribute();
    }

    public boolean isWorking() {
        return working;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Simply the negation of playing, so it also reports true before any play and after stop.
     */
    public boolean isPaused() {
        return !playing;
    }

    public boolean isRenderThread() {
        return Looper.myLooper() == handler.getLooper();
    }

    /**
     * 调整文本显示区域的中心点位置
     */
    public void translateChunkByPos(float x, float y) {
        // Always posted, even from the render thread, so the move takes effect only after messages
        // already queued.
        handler.post(() -> drawer.setChunkLocation(x, y));
    }

    /**
     * 调整当前文本显示区域的偏移以后再重绘
     *
     * @param offsetX x方向偏移
     * @param offsetY y方向偏移
     */
    public void translateChunkByOffset(float offsetX, float offsetY) {
        handler.post(() -> drawer.setChunkOffset(offsetX, offsetY));
    }

    /**
     * 设置穿透粒度文字选框的边框
     */
    public void setChunkBorderInfo(StrokeInfo info) {
        // Applied on the caller thread without posting, unlike the chunk translate methods.
        drawer.setChunkBorderStrokeInfo(info);
    }

    /**
     * @param style 播放的样式
     */
    public void setCaptionStyle(int style) {
        // The offset is reset before the new style is set, and the redraw is then posted through
        // refreshCaption.
        drawer.resetOffset();
        drawer.setCaptionStyle(style);
        refreshCaption();
    }

    /**
     * 设置横向以什么样方式对齐
     *
     * @param align 对齐方式
     */
    public void setHAlign(int align) {
        drawer.setHAlign(align);
        refreshCaption();
    }

    /**
     * 设置纵向以什么样方式对齐
     *
     * @param align 对齐方式
     */
    public void setVAlign(int align) {
        drawer.setVAlign(align);
        refreshCaption();
    }

    /**
     * 设置默认的横向对齐方式（注意这个方法只对全局生效）
     *
     * @param align 文字对齐方式
     */
    public void setDefaultHAlign(int align) {
        drawer.setDefaultHAlign(align);
    }

    /**
     * 设置默认的纵向对齐方式（注意这个方法只对全局生效）
     *
     * @param align 文字对齐方式
     */
    public void setDefaultVAlign(int align) {
        drawer.setDefaultVAlign(align);
    }

    /**
     * 设置参考点和偏移
     *
     * @param anchor 参考点
     * @param offset offset
     */
    public void setAnchorAndOffset(Vec2f anchor, Vec2f offset) {
        drawer.setAnchor(anchor);
        drawer.setOffset(offset);
    }

    /**
     * 重新更新文本
     */
    public void updateTextAttribute() {
        Log.e("TextVideoServer", "updateTextAttribute()");

        // Ignored until data is prepared. In the posted branch, playing is read when the task
        // runs, not when it was posted.
        if (working) {
            if (Looper.myLooper() != handler.getLooper()) {
                handler.post(() -> drawer.updateTextAttribute(playing));
            } else {
                drawer.updateTextAttribute(playing);
            }
        }
    }

    public void refreshCaption() {
        // Always posted, so setters that call this redraw after their own direct drawer changes.
        handler.post(drawer::refreshCaption);
    }

    /**
     * 设置距离边框距离
     *
     * @param borderDistance 距离
     */
    public void setBorderDistance(float borderDistance) {
        drawer.setBorderDistance(borderDistance);
    }

    /**
     * 是否打开文本开场动画
     */
    public void setOpenAnimation(boolean needAnimation) {
        drawer.setOpenAnimation(needAnimation);
    }

    /**
     * Runs any task on the render thread after the messages already queued.
     */
    public void invoke(Runnable task) {
        handler.post(task);
    }

    public void setDuckStyle(int style) {
        engine.setDuckingStyle(style);
    }

    public void makeVideo(@NonNull RenderWriter writer, @Nullable CoverDescription cover) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> drawer.makeVideo(writer, cover));
        } else {
            drawer.makeVideo(writer, cover);
        }
    }

    /**
     * 设置布局样式
     */
    public void setLayoutStyle(int style) {
        engine.setLayoutStyle(style);
        drawer.setLayoutStyle(style);
    }

    public void fallback() {
        handler.post(drawer::fallback);
    }

    public void setVerticalRightPadding(int value) {
        drawer.setVerticalRightPadding(value);
    }

    public boolean isInChunk(float x, float y) {
        return drawer.isInChunk(x, y);
    }

    public void advance() {
        handler.post(drawer::advance);
    }

    public void setActiveChunk(boolean value) {
        handler.post(() -> drawer.setIsNeedToDrawBorder(value));
    }

    public void changeFontSize(int px) {
        // Both steps share one task, so the caption redraw always sees the new font size.
        handler.post(() -> {
            drawer.changeFontSize(px);
            drawer.refreshCaption();
        });
    }

    public void clearScreenByColor(int color) {
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> engine.drawSolidColor(color));
        } else {
            engine.drawSolidColor(color);
        }
    }

    public void setVideoLocation(float x, float y) {
        // The image is refreshed only when playback is stopped at the moment the task runs.
        handler.post(() -> {
            engine.setVideoLocation(x, y);
            if (!playing) {
                engine.refreshImage();
            }
        });
    }

    public void setPerformanceMode(boolean value) {
        handler.post(() -> drawer.setPerformanceMode(value));
    }

    public void setRendererOptimize(boolean value) {
        handler.post(() -> engine.setRendererOptimize(value));
    }

    /**
     * 跳转到指定的时间
     *
     * @param time 显示时间
     *
     * <b>注意:</b> 此方法不能在渲染线程中调用
     */
    public void seekTo(long time) {
        // Rejected on the render thread. It clears playing, then offers the time to the stack. A
        // new seekInternal is posted only when pushOrBegin returns false; otherwise the time is
        // left for the drain loop already running to pick up through nextOrEnd.
        if (Looper.myLooper() == handler.getLooper()) {
            throw new IllegalStateException("It can not seek in render thread");
        }

        playing = false;
        if (!stack.pushOrBegin(time)) {
            handler.post(() -> seekInternal(time));
        }
    }

    public TextAnimation getTextAnimation() {
        return engine;
    }

    /**
     * Same stack protocol as seekTo, but each timestamp moves the marker's in point.
     */
    public void movePhotoMarkerInPoint(@NonNull PhotoMarker marker, long timestamp) {
        if (Looper.myLooper() == handler.getLooper()) {
            throw new IllegalStateException("It can not seek in render thread");
        }

        playing = false;
        if (!stack.pushOrBegin(timestamp)) {
            handler.post(() -> moveMarkerIn(marker, timestamp));
        }
    }

    /**
     * Same stack protocol as seekTo, but each timestamp moves the marker's out point.
     */
    public void movePhotoMarkerOutPoint(@NonNull PhotoMarker marker, long timestamp) {
        if (Looper.myLooper() == handler.getLooper()) {
            throw new IllegalStateException("It can not seek in render thread");
        }

        playing = false;
        if (!stack.pushOrBegin(timestamp)) {
            handler.post(() -> moveMarkerOut(marker, timestamp));
        }
    }

    /**
     * 直接跳转到某个界面
     */
    public void jumpTo(@NonNull PhotoMarker marker) {
        // Bypasses the seek stack and may run inline when called on the render thread.
        playing = false;
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> jumpInternal(marker));
        } else {
            jumpInternal(marker);
        }
    }

    /**
     * Ends the stack state first, then seeks; unlike seekTo, it may be called on the render
     * thread, where it runs inline.
     */
    public void jumpTo(long timestamp) {
        stack.end();
        if (Looper.myLooper() != handler.getLooper()) {
            handler.post(() -> seekInternal(timestamp));
        } else {
            seekInternal(timestamp);
        }
    }
}
