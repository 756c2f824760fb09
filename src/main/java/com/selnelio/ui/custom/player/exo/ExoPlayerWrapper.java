/*
 * Wraps a SimpleExoPlayer behind IExoPlayer and keeps its own PlayState machine on top of the
 * player's playback states. The sources queued in mDataSources, or one raw or asset URI, are
 * turned into a media source at prepare(). Player and load events arrive at EventListenerAdapter
 * and VideoListenerAdapter, which update mState and forward each event twice: directly to the sync
 * listeners, and posted through mHandler to the handler listeners. The expected order is to set
 * sources, call prepare(position), then call start() once prepared, or rely on auto-start. A
 * RELOAD runnable posted at prepare re-prepares the player if preparation stalls; prepared,
 * loading and error callbacks cancel it.
 */
package com.selnelio.ui.custom.player.exo;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.file.FileKits;
import com.selnelio.tools.log.Logcat;
import com.selnelio.ui.custom.player.BufferState;
import com.selnelio.ui.custom.player.PlayState;
import com.google.android.exoplayer2x.C;
import com.google.android.exoplayer2x.ExoPlaybackException;
import com.google.android.exoplayer2x.ExoPlayerFactory;
import com.google.android.exoplayer2x.Format;
import com.google.android.exoplayer2x.PlaybackParameters;
import com.google.android.exoplayer2x.Player;
import com.google.android.exoplayer2x.SimpleExoPlayer;
import com.google.android.exoplayer2x.Timeline;
import com.google.android.exoplayer2x.audio.AudioAttributes;
import com.google.android.exoplayer2x.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2x.source.ClippingMediaSource;
import com.google.android.exoplayer2x.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2x.source.ExtractorMediaSource;
import com.google.android.exoplayer2x.source.MediaSource;
import com.google.android.exoplayer2x.source.MediaSourceEventListener;
import com.google.android.exoplayer2x.source.TrackGroupArray;
import com.google.android.exoplayer2x.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2x.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2x.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2x.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2x.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2x.upstream.RawResourceDataSource;
import com.google.android.exoplayer2x.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ExoPlayer v2的封装类
 */

public class ExoPlayerWrapper implements IExoPlayer {

    /**
     * Logger for every state-transition trace in this class; closeLog() silences it.
     */
    private final Logcat logcat = Logcat.obtainWithHash(this);

    public ExoPlayerWrapper(final Context context) {
        this(context, null);
    }

    /**
     * Stores the application context and builds an adaptive track selector on the shared bandwidth
     * meter. It then creates the player with that selector, registers both adapters and moves the
     * state from PLAY_IDLE to PLAY_INIT.
     */
    public ExoPlayerWrapper(final Context context, Handler handler) {
        mContext = context.getApplicationContext();
        // mAudioManager is static, so the first instance fetches it and later instances reuse it.
        if (mAudioManager == null)
            mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // A null handler falls back to the shared main-looper HANDLER, so posted listener
        // callbacks and RELOAD then run on the main thread.
        mHandler = (handler == null) ? HANDLER : handler;
        mCacheHelper = new ExoCacheHelper(context, context.getPackageName());
        AdaptiveTrackSelection.Factory factory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
        mTrackSelector = new DefaultTrackSelector(factory);
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(mContext.getApplicationContext(), mTrackSelector);
        mExoPlayer.addListener(mEventListener);
        mExoPlayer.addVideoListener(mVideoListener);
        mState = PlayState.PLAY_INIT;
    }

    /**
     * 设置自定义事件轮询Handler
     */
    public void setEventHandler(Handler handler) {
        // Only later posts use the new handler. Media sources built at an earlier prepare keep the
        // handler they were given, and an already posted RELOAD is not removed through the new
        // one, so call this before prepare().
        mHandler = handler == null ? HANDLER : handler;
    }

    /**
     * 设置主事件监听器
     */
    @Override
    public void setListener(ExoListener listener) {
        // The main listener always sits last in the handler-delivered list, after the internal
        // listeners.
        this.mListener = listener;
        collectListeners();
    }

    /**
     * 添加一个受外部控制的Handler线程处理的事件监听器
     */
    final void addListener(ExoListener listener) {
        // The backing list is an ArrayList, so adding the same listener twice delivers each event
        // to it twice.
        mInternalListeners.add(listener);
        collectListeners();
    }

    final void removeListener(ExoListener listener) {
        mInternalListeners.remove(listener);
        collectListeners();
    }

    /**
     * 添加一个不经过Handler，直接在回调线程同步回调的事件监听器
     */
    final void addSyncListener(ExoListener listener) {
        mSyncListeners.add(listener);
        collectListeners();
    }

    final void removeSyncListener(ExoListener listener) {
        mSyncListeners.remove(listener);
        collectListeners();
    }

    /**
     * Rebuilds mListeners from scratch: the internal listeners in insertion order, then mListener
     * if set.
     */
    private void collectHandlerListeners() {
        mListeners.clear();
        mListeners.addAll(mInternalListeners);
        if (mListener != null) mListeners.add(mListener);
    }

    /**
     * 收集所有的事件监听器，以便分发
     */
    private void collectListeners() {
        // mTotalListeners is used by the control methods (prepare, seek, start, pause, stop,
        // reset). They call every listener directly on the caller's thread, whether it is
        // handler-delivered or sync.
        collectHandlerListeners();
        mTotalListeners.clear();
        mTotalListeners.addAll(mListeners);
        mTotalListeners.addAll(mSyncListeners);
    }

    /**
     * 设置一个获取播放进度的监听器
     * @param interval fetch的时间间隔
     */
    public void setProgressListener(int interval, ProgressFetcher.ProgressListener listener) {
        // The fetch interval belongs to the single shared fetcher, so a later call changes the
        // interval for every progress listener already added.
        createProgressFetchIfNeeded();
        mProgressFetcher.setFetchInterval(interval);
        mProgressFetcher.addListener(listener);
    }

    /**
     * 设置循环播放某一区间
     */
    public void setLoopRange(long start, long end, int times) {
        createProgressFetchIfNeeded();
        // The LoopRange is created once and later calls only update its parameters. While one
        // exists, the whole-media loop in the STATE_ENDED branch is skipped.
        if (mLoopRange == null) {
            mLoopRange = new LoopRange(this, mProgressFetcher, start, end, times);
        } else mLoopRange.setParams(start, end, times);
    }

    /**
     * 添加播放状态的监听器
     */
    public void setPlayingListener(PlayingStateWatcher.StateListener listener) {
        createProgressFetchIfNeeded();
        // Each call replaces the previous watcher rather than adding another.
        mPlayingWatcher = new PlayingStateWatcher(this, mProgressFetcher, listener);
    }

    /**
     * The fetcher is created lazily with whatever mHandler is at that moment.
     */
    private void createProgressFetchIfNeeded() {
        if (mProgressFetcher == null)
            mProgressFetcher = new ProgressFetcher(this, mHandler);
    }

    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * 播放一个raw的视频
     * @param res 资源文件id
     */
    public void setRawSource(int res) {
        // The raw or asset URI is only used when mDataSources is empty; see prepare().
        mSpecificSource = RawResourceDataSource.buildRawResourceUri(res);
    }

    /**
     * 播放一个asset的视频
     * @param fileName asset下保存的目录名 如: abc/test/my.mp4
     */
    public void setAssetsSource(String fileName) {
        mSpecificSource = Uri.parse("asset:///" + fileName);
    }

    /**
     * 绑定播放源列表
     * @param url 播放源地址
     */
    @Override
    public void setDataSource(String url) {
        // Replaces the whole source list with one open-ended entry. An http or https URL is handed
        // to the cache helper first. stop() runs last so that the next prepare() builds the new
        // source.
        mDataSources.clear();
        if (url.startsWith("http://") || url.startsWith("https://"))
            mCacheHelper.cache(url);
        mDataSources.add(new PlaySource(url, 0, Long.MIN_VALUE));
        stop();
    }

    @Override
    public void addDataSource(String url, long start, long duration) {
        // A duration below 50 ms is treated as unbounded. For example, start 1000 with duration
        // 3000 gives end 4000, while duration 30 gives end Long.MIN_VALUE. Unlike setDataSource
        // this does not stop playback; it takes effect at the next prepare().
        mDataSources.add(new PlaySource(url, start, 50 <= duration ? start + duration : Long.MIN_VALUE));
    }

    public void addDataSource(PlaySource... sources) {
        // Appends in the given order without stopping; each entry becomes one timeline window at
        // the next prepare().
        mDataSources.addAll(Arrays.asList(sources));
    }

    public PlaySource getDataSource(int index) {
        // An index past the end returns null; a negative index is passed to List.get unchanged.
        return index < mDataSources.size()
                ? mDataSources.get(index) : null;
    }

    /**
     * Order-sensitive comparison using PlaySource.equals; two empty lists compare equal.
     */
    boolean equalsSources(PlaySource... sources) {
        boolean equals = sources.length == mDataSources.size();
        if (equals) for (int i = 0; i < mDataSources.size(); i++)
            if (!sources[i].equals(mDataSources.get(i))) {
                equals = false;
                break;
            }
        return equals;
    }

    private ExtractorMediaSource.Factory buildFactory() {
        // A new factory per call. Reads go through the cache helper's data source factory, with a
        // continue-loading check every 1 MiB and RETRY_TIMES (5) as the minimum retry count for
        // loads.
        return new ExtractorMediaSource.Factory(mCacheHelper.getFactory())
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .setContinueLoadingCheckIntervalBytes(1024 * 1024)
                .setMinLoadableRetryCount(RETRY_TIMES);
    }

    private MediaSource buildCommonSource() {
        // Each source is clipped to its start and end and the clips are concatenated in list
        // order. The timeline therefore has one window per PlaySource, which getCurrentPosition,
        // getDuration and seekTo rely on.
        final ConcatenatingMediaSource source = new ConcatenatingMediaSource();
        ExtractorMediaSource mediaSource;
        for (PlaySource it : mDataSources) {
            mediaSource = buildFactory().createMediaSource(Uri.parse(it.uri));
            // Registers the adapter for load events of this source on mHandler; these are the
            // callbacks that report buffer progress and cancel RELOAD.
            mediaSource.addEventListener(mHandler, mEventListener);
            source.addMediaSource(new ClippingMediaSource(mediaSource,
                    C.msToUs(it.start), C.msToUs(it.end)));
        }
        return source;
    }

    private MediaSource buildResSource() {
        // A single unclipped source, so the timeline has one window.
        ExtractorMediaSource mediaSource = buildFactory().createMediaSource(mSpecificSource);
        mediaSource.addEventListener(mHandler, mEventListener);
        return mediaSource;
    }

    /**
     * 设置缓存目录
     * @param dir 缓存文件存储的目录
     */
    public void setCacheDir(final String dir) {
        mCacheHelper.setDir(dir);
    }

    public boolean isCached() {
        return mCacheHelper.isCached();
    }

    /////////////////////////////////////////////////////////////////////////////

    @Override
    public void setSurface(Surface surface) {
        // The surface is kept in mOwnSurface so that reload() can attach it again after stop().
        logcat.e("setSurface()--->" + (surface != null ? surface.toString() : "null"));
        mExoPlayer.setVideoSurface(mOwnSurface = surface);
    }

    public boolean prepare() {
        return prepare(0);
    }

    @Override
    public boolean prepare(long defaultPosition) {
        // Only preparing and prepared are rejected; any other state, including a playing or paused
        // one, re-prepares the player.
        if (PlayState.PLAY_PREPARING == mState ||
                PlayState.PLAY_PREPARED == mState) {
            return false;
        }

        // Both positions are set so that internalPrepared seeks here and reload() resumes from
        // here.
        this.mDefaultPosition = defaultPosition;
        this.mLastSeekPosition = defaultPosition;
        // Drops any pending retry before a new one is scheduled below.
        mHandler.removeCallbacks(RELOAD);
        // Without a list source or a raw/asset URI there is nothing to play, so this returns false
        // and the state is unchanged.
        if (mDataSources.isEmpty() && mSpecificSource == null)
            return false;
        logcat.begin();
        // List sources take priority over the raw/asset URI. Both reset flags are true, so
        // position and state start fresh.
        mExoPlayer.prepare(mDataSources.isEmpty() ? buildResSource()
                : buildCommonSource(), true, true);
        mState = PlayState.PLAY_PREPARING;
        // If preparation has not completed within the timeout (1000 ms, or 10000 ms when a source
        // is not an existing file), RELOAD re-prepares.
        mHandler.postDelayed(RELOAD, getReloadTimeout());
        logcat.e("prepare: " + defaultPosition);
        // Listeners learn of the prepare synchronously on the caller's thread, before any player
        // callback.
        for (ExoListener it : mTotalListeners) it.prepare(defaultPosition);
        return true;
    }

    @Override
    public void setLoopable(boolean loopable) {
        this.mLoopable = loopable;
    }

    @Override
    public void setFitMode(boolean fit) {
        // Fit letterboxes the video; otherwise the video fills the surface and is cropped.
        if (fit) {
            mExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } else {
            mExoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    @Override
    public void setVolume(float volume) {
        mExoPlayer.setVolume(volume);
    }

    @Override
    public float getVolume() {
        return mExoPlayer.getVolume();
    }

    /**
     * 设置播放速度
     * @param speed 速度因子 1 为原速, 2倍 则 为2, 如果想升速 但又不显得尖锐 可以配合
     *              pitch进行设置
     */
    @Override
    public void setSpeed(float speed) {
        // Keeps the current pitch, so speed and pitch can be set independently.
        final PlaybackParameters parameters = mExoPlayer.getPlaybackParameters();
        final PlaybackParameters newParams = new PlaybackParameters(speed, parameters.pitch);
        mExoPlayer.setPlaybackParameters(newParams);
    }

    /**
     * 设置播放音调
     * @param pitch 音调因子 1 为原调
     */
    @Override
    public void setPitch(float pitch) {
        final PlaybackParameters parameters = mExoPlayer.getPlaybackParameters();
        final PlaybackParameters newParams = new PlaybackParameters(parameters.speed, pitch);
        mExoPlayer.setPlaybackParameters(newParams);
    }

    /**
     * 设置输出类型
     * @param contentType {@link C.AudioContentType}
     */
    @Override
    public void setAudioType(@C.AudioContentType int contentType) {
        // The flags and usage are copied over so that only the content type changes; setAudioUsage
        // mirrors this for the usage.
        final AudioAttributes attributes = mExoPlayer.getAudioAttributes();
        final AudioAttributes newAttrs = new AudioAttributes.Builder()
                .setFlags(attributes.flags).setUsage(attributes.usage)
                .setContentType(contentType).build();
        mExoPlayer.setAudioAttributes(newAttrs);
    }

    /**
     * 设置音频用途
     * @param usage {@link C.AudioUsage}
     */
    @Override
    public void setAudioUsage(@C.AudioUsage int usage) {
        final AudioAttributes attributes = mExoPlayer.getAudioAttributes();
        final AudioAttributes newAttrs = new AudioAttributes.Builder()
                .setFlags(attributes.flags).setContentType(attributes.contentType)
                .setUsage(usage).build();
        mExoPlayer.setAudioAttributes(newAttrs);
    }

    @Override
    public void setTrackEnable(boolean video, boolean audio, boolean text) {
        // Index 0 is video, 1 is audio and 2 is text. XOR detects a change per slot, and
        // updateTracks runs only if at least one flag changed. For example, with {true,true,true},
        // the call (true,false,true) flips only audio and then disables the audio renderer.
        boolean enable = false;
        if (mTracksFlags[0] ^ video) {
            enable = true;
            mTracksFlags[0] = video;
        }
        if (mTracksFlags[1] ^ audio) {
            enable = true;
            mTracksFlags[1] = audio;
        }
        if (mTracksFlags[2] ^ text) {
            enable = true;
            mTracksFlags[2] = text;
        }

        if (enable) updateTracks();
    }

    public Format getVideoFormat() {
        // Null unless prepared; getAudioSession likewise returns -1 until then.
        return isPrepared() ? mExoPlayer.getVideoFormat() : null;
    }

    @Override
    public long getAudioSession() {
        return isPrepared() ? mExoPlayer.getAudioSessionId() : -1L;
    }

    @Override
    public long getCurrentPosition() {
        // The player's position is relative to the current window, so the durations of earlier
        // windows are added. For example, windows of 10000 and 20000 ms at index 1 with position
        // 3000 give 13000. A completed state reports the full duration, and any other non-prepared
        // state reports 0.
        final Timeline timeline = mExoPlayer.getCurrentTimeline();
        final int index = mExoPlayer.getCurrentWindowIndex();

        long offset = 0;
        for (int i = 0; !timeline.isEmpty() && i < index; i++) {
            offset += timeline.getWindow(i, mWindow).getDurationMs();
        }

        long position = 0;
        if (isPrepared()) {
            position = offset + mExoPlayer.getCurrentPosition();
        } else if (PlayState.PLAY_COMPLETE == getState()) {
            position = getDuration();
        }
        return position;
    }

    @Override
    public long getDuration() {
        // Sums every window. For example, 10000 + 20000 gives 30000. If the timeline yields 0, as
        // before it is known, the sum of each PlaySource's duration() is used instead.
        final Timeline timeline = mExoPlayer.getCurrentTimeline();
        long duration = 0;
        // 取timeline的总duration而非某个单一的Window
        for (int i = 0; i < timeline.getWindowCount(); i++) {
            duration += timeline.getWindow(i, mWindow).getDurationMs();
        }

        // timeline中得不到duration时，累加播放源的时长
        if (duration == 0) for (PlaySource it : mDataSources)
            duration += it.duration();
        return duration;
    }

    private void startSeek(long msec) {
        if (isSeekable()) {
            mExoPlayer.setShuffleModeEnabled(true);
            if (msec > 0) seekTo(msec);
        }
    }

    @Override
    public void seekTo(long msec) {
        // Maps a global position onto a window and an offset. It stops at the first window whose
        // end passes msec, or at the last window. For example, with windows of 10000 and 20000 and
        // msec 12000, window 0 ends at 10000 and is not past 12000, so the seek goes to window 1
        // at offset 2000. A target past the total lands in the last window.
        if (isSeekable()) {
            final Timeline timeline = mExoPlayer.getCurrentTimeline();
            int index = -1;
            long duration = 0;
            // 找到window时 终止循环
            for (int i = 0; i < timeline.getWindowCount(); i++) {
                index = i;
                if (timeline.getWindow(i, mWindow).getDurationMs() + duration > msec
                        || i == timeline.getWindowCount() - 1) {
                    break;
                }
                duration += timeline.getWindow(i, mWindow).getDurationMs();
            }
            mExoPlayer.seekTo(index, msec - duration);
            // reload() resumes from this value and isCompletion() requires it to be 0; seekTo(0)
            // clears it.
            mLastSeekPosition = msec;
            logcat.e("seek: " + msec);
            // Listeners are told of the requested position at once; the position actually reached
            // comes later through onSeeked.
            for (ExoListener it : mTotalListeners) it.seek(msec);
        }
    }

    private void stopSeek(long msec) {
        if (isSeekable()) {
            if (msec > 0) seekTo(msec);
            mExoPlayer.setShuffleModeEnabled(false);
        }
    }

    /**
     * 获取当前播放的状态
     */
    public PlayState getState() {
        return mState;
    }

    public boolean hasSource() {
        return !mDataSources.isEmpty();
    }

    @Override
    public boolean isPrepared() {
        // Relies on the declaration order of PlayState: every constant from PLAY_PREPARED through
        // PLAY_COMPLETE counts. The player must also be in STATE_READY, so this is false while it
        // buffers.
        return (PlayState.PLAY_PREPARED.ordinal() <= mState.ordinal() &&
                PlayState.PLAY_COMPLETE.ordinal() >= mState.ordinal())
                && Player.STATE_READY == mExoPlayer.getPlaybackState();
    }

    public boolean isPreparing() {
        return PlayState.PLAY_PREPARING == mState;
    }

    public boolean isSeekable() {
        // Same state range as isPrepared, but it checks window seekability instead of STATE_READY,
        // so it stays true while buffering.
        return (PlayState.PLAY_PREPARED.ordinal() <= mState.ordinal() &&
                PlayState.PLAY_COMPLETE.ordinal() >= mState.ordinal())
                && mExoPlayer.isCurrentWindowSeekable();
    }

    @Override
    public boolean isPlaying() {
        return isPrepared() && mExoPlayer.getPlayWhenReady();
    }

    @Override
    public void setAutoStart(boolean auto) {
        this.mAutoStart = auto;
    }

    /** 暂停或开始 */
    @Override
    public void toggle() {
        // Does nothing until the current window is seekable.
        if (isSeekable()) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    @Override
    public boolean start() {
        // Refused while preparing; a listener's onPrepared, or auto-start, is the point to call
        // it.
        if (PlayState.PLAY_PREPARING == mState) {
            logcat.e("Please call start while prepared invoked");
            return false;
        }

        // A second start() while already in PLAY_START returns false without notifying anyone.
        if (isSeekable() && mState != PlayState.PLAY_START) {
            // 支持跳转到头部
            if (isCompletion()) {
                // After completion, start() rewinds to 0 so that replay begins from the head.
                seekTo(0);
            }
            mExoPlayer.setPlayWhenReady(true);
            logcat.e("start");
            mState = PlayState.PLAY_START;
            requestAudioFocus();
            for (ExoListener it : mTotalListeners) it.start();
            return true;
        } else {
            logcat.e("Invalid state: " + mState);
            return false;
        }
    }

    @Override
    public void pause() {
        // The state and listeners change only when prepared and not already paused, but audio
        // focus is abandoned on every call.
        if (isPrepared() && PlayState.PLAY_PAUSE != mState) {
            mExoPlayer.setPlayWhenReady(false);
            mState = PlayState.PLAY_PAUSE;
            logcat.e("pause");
            for (ExoListener it : mTotalListeners) it.pause();
        }
        abortAudioFocus();
    }

    @Override
    public void stop() {
        // pause() runs first so audio focus is released. The state is set to PLAY_STOP before the
        // player stops, so the resulting STATE_IDLE callback does not report onReset; only
        // PLAY_RESET does.
        if (PlayState.PLAY_STOP != mState) {
            pause();
            mHandler.removeCallbacks(RELOAD);
            mState = PlayState.PLAY_STOP;
            mExoPlayer.stop(true);
            // Positions are zeroed so that the next prepare() starts from the caller's position,
            // not the old one.
            mDefaultPosition = 0;
            mLastSeekPosition = 0;
            logcat.e("stop");
            for (ExoListener it : mTotalListeners) it.stop();
        }
    }

    @Override
    public void reset() {
        if (PlayState.PLAY_RESET != mState) {
            mHandler.removeCallbacks(RELOAD);
            // The list is cleared before stop() and the state becomes PLAY_RESET, so a STATE_IDLE
            // callback seen in that state reports onReset. The raw/asset URI is kept.
            mDataSources.clear();
            stop();
            mState = PlayState.PLAY_RESET;
            logcat.e("reset");
            for (ExoListener it : mTotalListeners) it.reset();
        }
    }

    @Override
    public void reload() {
        logcat.e("reload");
        // Captured before stop(), which zeroes both fields. For example, default 0 and last seek
        // 42000 resume at 42000.
        final long position = Math.max(mDefaultPosition, mLastSeekPosition);
        stop();
        setSurface(mOwnSurface);
        prepare(position);
    }

    /**
     * 释放播放器及所有监听器
     */
    @Override
    public void release() {
        // The adapters are detached and the listener lists emptied first, so reset() below
        // notifies nobody and no further player events are forwarded.
        mExoPlayer.removeVideoListener(mVideoListener);
        mExoPlayer.removeListener(mEventListener);
        mListener = null;
        mInternalListeners.clear();
        mListeners.clear();
        mTotalListeners.clear();

        if (mProgressFetcher != null) mProgressFetcher.removeListener(null);
        mCacheHelper.release();
        reset();
        logcat.e("release");
        mExoPlayer.release();
        mExoPlayer.clearVideoSurface();
        // PLAY_RELEASE makes isAvailable() return false.
        mState = PlayState.PLAY_RELEASE;
    }

    /**
     * Completed means within 50 ms of the end, or in PLAY_COMPLETE, and also no recorded seek
     * offset. For example, duration 30000 and position 29970 differ by 30, which is under 50, so
     * this is true when mLastSeekPosition is 0.
     */
    public boolean isCompletion() {
        // 距结尾50毫秒以内作为播放完成的判断
        return (Math.abs(getDuration() - getCurrentPosition()) < 50
                || PlayState.PLAY_COMPLETE == mState) && 0 == mLastSeekPosition;
    }

    public boolean isAvailable() {
        return mState != PlayState.PLAY_RELEASE;
    }

    /**
     * Restarts the whole media after completion, but only when no LoopRange has been set.
     */
    private boolean mLoopable;
    /**
     * When set, internalPrepared calls start() right after onPrepared.
     */
    private boolean mAutoStart;
    /**
     * Position passed to the latest prepare(); zeroed by stop().
     */
    private long mDefaultPosition;
    /**
     * Last global seek target; cleared by stop() and on completion.
     */
    private long mLastSeekPosition;
    /**
     * Starts as PLAY_IDLE; the constructor moves it to PLAY_INIT.
     */
    private PlayState mState = PlayState.PLAY_IDLE;

    public void closeLog() {
        logcat.slience();
    }

    /**
     * A single instance serves as the player listener and as the load listener of every media
     * source. It keeps percent and buffering between callbacks.
     */
    private final class EventListenerAdapter
            implements Player.EventListener, MediaSourceEventListener {

        /**
         * Last load progress as a fraction of total duration, set by the load start and completion
         * callbacks and repeated by the other load callbacks.
         */
        private float percent;
        /**
         * Ensures onBuffering(true) and onBuffering(false) each fire once per buffering episode
         * rather than on every state report.
         */
        private boolean buffering;

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // Empty timelines are not forwarded. internalPrepared is tried here as well as on
            // STATE_READY, and whichever call first meets its three conditions completes the
            // prepare.
            if (!timeline.isEmpty()) {
                for (final ExoListener it : mSyncListeners) it.onTimelineChanged();

                mHandler.post(() -> {
                    for (final ExoListener it : mListeners) it.onTimelineChanged();
                });
            }

            internalPrepared();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // Reapplies the track flags whenever new tracks arrive, so a type turned off stays off
            // for new media.
            updateTracks();
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            logcat.e("onLoadingChanged--->" + isLoading);
            // Any loading change cancels the pending retry, so a source that begins loading before
            // the timeout is not reloaded.
            mHandler.removeCallbacks(RELOAD);
            logcat.d("onLoadData: " + Math.round(percent * 100) + "%");
            for (final ExoListener it : mSyncListeners)
                it.onLoadData(BufferState.BUFFER_LOADING, percent);

            // The posted lambda reads percent when it runs, not when it was posted.
            mHandler.post(() -> {
                for (final ExoListener it : mListeners)
                    it.onLoadData(BufferState.BUFFER_LOADING, percent);
            });
        }

        /**
         * Completes preparation once the state is preparing, the player is ready and the window is
         * seekable. It restores the retry budget, cancels RELOAD and seeks to the resume position
         * if either stored position exceeds 100 ms, otherwise to 0. For example, default 0 and
         * last seek 5000 seek to 5000. Listeners therefore get seek before onPrepared.
         */
        private void internalPrepared() {
            if (PlayState.PLAY_PREPARING == mState &&
                    Player.STATE_READY == mExoPlayer.getPlaybackState() &&
                    mExoPlayer.isCurrentWindowSeekable()) {

                mRetryTimes = RETRY_TIMES;
                mHandler.removeCallbacks(RELOAD);
                mState = PlayState.PLAY_PREPARED;
                if (mDefaultPosition > 100 || mLastSeekPosition > 100) {
                    seekTo(Math.max(mDefaultPosition, mLastSeekPosition));
                } else seekTo(0);

                logcat.e("onPrepared().");
                for (final ExoListener it : mSyncListeners) it.onPrepared();

                mHandler.post(() -> {
                    for (final ExoListener it : mListeners) it.onPrepared();
                });

                // With auto-start, start() already notifies every listener via start(); onStart is
                // then sent in addition.
                if (mAutoStart) {
                    start();
                    logcat.e("onStart().");
                    for (final ExoListener it : mSyncListeners) it.onStart();
                    mHandler.post(() -> {
                        for (final ExoListener it : mListeners) it.onStart();
                    });
                }
            }
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    // STATE_IDLE is reported only after reset(); an idle from stop() alone is
                    // silent.
                    if (PlayState.PLAY_RESET == mState) {
                        mHandler.removeCallbacks(RELOAD);
                        logcat.e("onReset().");
                        for (final ExoListener it : mSyncListeners) it.onReset();
                        mHandler.post(() -> {
                            for (final ExoListener it : mListeners) it.onReset();
                        });
                    }
                    break;

                /*
                 * The player has abruptly stopped playing.
                 * This state may occur if you have its playWhenReady property set to true and the player has buffered all the media between its current position and the end of the media item, but the end of the media item has not been reached.
                 * The player will transition back to STATE_READY as soon as it has buffered enough of the media and it is able to resume playback from its current position.
                 */
                case Player.STATE_BUFFERING:
                    // 比较特殊，不等于Completion, 就返回不进行任何操作
                    logcat.d("onBuffering: " + !this.buffering);
                    // onBuffering(true) is sent only on the first buffering report of an episode.
                    if (!this.buffering) {
                        this.buffering = true;
                        for (final ExoListener it : mSyncListeners)
                            it.onBuffering(this.buffering);
                        mHandler.post(() -> {
                            for (final ExoListener it : mListeners) it.onBuffering(true);
                        });
                    }

                    // Buffering more than 100 ms from the end returns here. Nearer the end it
                    // falls through and is handled as completion. For example, duration 30000 and
                    // position 29950 differ by 50, so this counts as ended.
                    if (Math.abs(getCurrentPosition() - getDuration()) > 100) return;

                case Player.STATE_ENDED:
                    // Completion is reported only from PLAY_START. Clearing mLastSeekPosition lets
                    // isCompletion hold, so the start() below rewinds to 0 before replaying.
                    if (PlayState.PLAY_START == mState) {
                        mState = PlayState.PLAY_COMPLETE;
                        mLastSeekPosition = 0;
                        mExoPlayer.setPlayWhenReady(false);

                        logcat.e("onCompletion().");
                        for (final ExoListener it : mSyncListeners) it.onCompletion();
                        mHandler.post(() -> {
                            for (final ExoListener it : mListeners) it.onCompletion();
                        });

                        if (mLoopable && mLoopRange == null) {
                            logcat.e("onStart().");
                            start();
                            for (final ExoListener it : mSyncListeners) it.onStart();
                            mHandler.post(() -> {
                                for (final ExoListener it : mListeners) it.onStart();
                            });
                        }
                    }
                    break;

                case Player.STATE_READY:
                    // Ready may finish preparation and always ends a buffering episode.
                    internalPrepared();
                    logcat.d("onBuffering: " + !this.buffering);
                    if (this.buffering) {
                        this.buffering = false;
                        for (final ExoListener it : mSyncListeners)
                            it.onBuffering(this.buffering);
                        mHandler.post(() -> {
                            for (final ExoListener it : mListeners) it.onBuffering(false);
                        });
                    }
                    break;
            }
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Cancels the retry so an errored player is not reloaded automatically.
            mHandler.removeCallbacks(RELOAD);
            mState = PlayState.PLAY_ERROR;
            logcat.e("onError(code: " + e.type + ", e: " + e + ").");
            for (final ExoListener it : mSyncListeners) it.onError(e.type, e);
            mHandler.post(() -> {
                for (final ExoListener it : mListeners) it.onError(e.type, e);
            });
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {

        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

        }

        @Override
        public void onSeekProcessed() {
            // The posted lambda calls getCurrentPosition again when it runs, so handler listeners
            // may see a later value than sync listeners.
            logcat.d("onSeeked: " + getCurrentPosition());
            for (final ExoListener it : mSyncListeners) it.onSeeked(getCurrentPosition());
            mHandler.post(() -> {
                for (final ExoListener it : mListeners) it.onSeeked(getCurrentPosition());
            });
        }

        @Override
        public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                  LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // 起始时间未知时不回调
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) return;
            // Progress is the load's media start time over total duration, for example 15000 of
            // 60000 gives 0.25, and 0 before prepared. The log line prints the previous percent
            // because the new value is assigned only inside the loops.
            final float current = isPrepared()
                    ? 1.0f * mediaLoadData.mediaStartTimeMs / getDuration() : 0;
            logcat.d("onLoadData: " + Math.round(percent * 100) + "%");
            for (final ExoListener it : mSyncListeners)
                it.onLoadData(BufferState.BUFFER_START, percent = current);
            mHandler.post(() -> {
                for (final ExoListener it : mListeners)
                    it.onLoadData(BufferState.BUFFER_START, percent = current);
            });
        }

        @Override
        public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                    LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Same calculation as onLoadStarted, reported as BUFFER_END.
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) return;
            final float current = isPrepared()
                    ? 1.0f * mediaLoadData.mediaStartTimeMs / getDuration() : 0;
            logcat.d("onLoadData: " + Math.round(percent * 100) + "%");
            for (final ExoListener it : mSyncListeners)
                it.onLoadData(BufferState.BUFFER_END, percent = current);
            mHandler.post(() -> {
                for (final ExoListener it : mListeners)
                    it.onLoadData(BufferState.BUFFER_END, percent = current);
            });
        }

        @Override
        public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                   LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Cancels the retry and reports the last known percent unchanged.
            mHandler.removeCallbacks(RELOAD);
            logcat.d("onLoadData: " + Math.round(percent * 100) + "%");
            for (final ExoListener it : mSyncListeners)
                it.onLoadData(BufferState.BUFFER_CANCEL, percent);
            mHandler.post(() -> {
                for (final ExoListener it : mListeners)
                    it.onLoadData(BufferState.BUFFER_CANCEL, percent);
            });
        }

        @Override
        public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo,
                                MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
            // Only a buffer event is sent here; a fatal player error arrives separately through
            // onPlayerError.
            mHandler.removeCallbacks(RELOAD);
            logcat.d("onLoadData: " + Math.round(percent * 100) + "%");
            for (final ExoListener it : mSyncListeners)
                it.onLoadData(BufferState.BUFFER_ERROR, percent);
            mHandler.post(() -> {
                for (final ExoListener it : mListeners)
                    it.onLoadData(BufferState.BUFFER_ERROR, percent);
            });
        }

        @Override
        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {

        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {

        }
    }

    /**
     * Forwards video events. Rotation and pixel ratio are dropped, and only width and height reach
     * listeners.
     */
    private final class VideoListenerAdapter implements VideoListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            logcat.e("onVideoSizeChanged(width: " + width + ", height: " + height + ").");
            for (final ExoListener it : mSyncListeners) it.onVideoSizeChanged(width, height);
            mHandler.post(() -> {
                for (final ExoListener it : mListeners) it.onVideoSizeChanged(width, height);
            });
        }

        @Override
        public void onRenderedFirstFrame() {
            logcat.e("onRendFirstFrame().");
            for (final ExoListener it : mSyncListeners) it.onRendFirstFrame();
            mHandler.post(() -> {
                for (final ExoListener it : mListeners) it.onRendFirstFrame();
            });
        }
    }

    /**
     * Each run re-prepares through reload(), which posts RELOAD again, then spends one retry. With
     * RETRY_TIMES 5 the count reaches -1 on the sixth consecutive run, which removes the newly
     * posted retry. internalPrepared restores the budget.
     */
    private final Runnable RELOAD = () -> {
        reload();
        this.mRetryTimes--;
        if (this.mRetryTimes < 0) this.mHandler.removeCallbacks(this.RELOAD);
    };

    /** 视频、音频、字幕轨道的开关 */
    private final boolean[] mTracksFlags = {true, true, true};

    private static final int RETRY_TIMES = 5;

    /**
     * Retry budget used by RELOAD and reset to RETRY_TIMES on prepare.
     */
    private int mRetryTimes = RETRY_TIMES;

    /**
     * Raw or asset URI used only when mDataSources is empty.
     */
    private Uri mSpecificSource;

    private LoopRange mLoopRange;

    private AudioFocusRequest mAudioRequest;

    /**
     * Static, so it is shared by every instance.
     */
    private static AudioManager mAudioManager;

    /** 获取播放进度的监听器，可以更细粒度的把控播放进度 */
    private ProgressFetcher mProgressFetcher;

    /**
     * Created by setPlayingListener and replaced on each call.
     */
    private PlayingStateWatcher mPlayingWatcher;

    /** ExoPlayer原始提供的事件监听器 */
    private final EventListenerAdapter mEventListener = new EventListenerAdapter();

    /** ExoPlayer原始提供的视频尺寸变化监听器 */
    private final VideoListenerAdapter mVideoListener = new VideoListenerAdapter();

    /** 主要事件监听器 - 经由Handler回调 */
    private ExoListener mListener;

    /**
     * Handler-delivered listeners added through addListener.
     */
    private List<ExoListener> mInternalListeners = new ArrayList<>();

    /**
     * Listeners called directly on the thread that delivers the player or load callback.
     */
    private List<ExoListener> mSyncListeners = new ArrayList<>();

    /**
     * Derived list (internal listeners plus mListener), rebuilt by collectListeners; change it
     * only through the add and remove methods.
     */
    private List<ExoListener> mListeners = new ArrayList<>();

    /**
     * Derived union of mListeners and mSyncListeners, used by the control methods.
     */
    private List<ExoListener> mTotalListeners = new ArrayList<>();

    /** 播放源列表 */
    private List<PlaySource> mDataSources = new ArrayList<>(5);

    private final Timeline.Period mPeriod = new Timeline.Period();

    /**
     * Scratch window reused by getWindow in the position, duration and seek loops to avoid
     * allocating one per call.
     */
    private final Timeline.Window mWindow = new Timeline.Window();

    private final Context mContext;

    private final ExoCacheHelper mCacheHelper;

    private final DefaultTrackSelector mTrackSelector;

    /**
     * Handler for posted listener callbacks, media-source events and RELOAD.
     */
    private Handler mHandler;

    /**
     * Last surface given to setSurface, reattached by reload().
     */
    private Surface mOwnSurface;

    private final SimpleExoPlayer mExoPlayer;

    //////////////////////////////////////////////////////
    // 请求焦点
    private final AudioManager.OnAudioFocusChangeListener mAudioListener = focusChange -> {
        // Focus changes are only logged; playback is neither paused nor ducked here.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                logcat.e("onAudioFocusChange--->AUDIOFOCUS_GAIN");
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                logcat.e("onAudioFocusChange--->AUDIOFOCUS_LOSS");
                break;

            default:
                logcat.e("onAudioFocusChange--->" + focusChange);
                break;
        }
    };

    /**
     * 释放音频焦点
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void abortAudioFocus() {
        // On Android 8 and above the stored request is abandoned, and nothing happens if focus was
        // never requested. Older versions abandon by listener.
        if (SystemKits.isUpper8x()) {
            if (mAudioRequest != null) mAudioManager.abandonAudioFocusRequest(mAudioRequest);
        } else mAudioManager.abandonAudioFocus(mAudioListener);
    }

    /**
     * 申请音频焦点
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void requestAudioFocus() {
        // On Android 8 and above a single GAIN request is built once and reused. Older versions
        // request GAIN on STREAM_MUSIC. The result of the request is not checked.
        if (SystemKits.isUpper8x()) {
            if (mAudioRequest == null) {
                final AudioFocusRequest.Builder builder
                        = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                builder.setOnAudioFocusChangeListener(mAudioListener);
                mAudioRequest = builder.build();
            }
            mAudioManager.requestAudioFocus(mAudioRequest);
        } else mAudioManager.requestAudioFocus(mAudioListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    //////////////////////////////////////////////////
    // Tracks管理
    private void updateTracks() {
        // For each renderer that has tracks, its type picks a flag. The renderer's disabled
        // setting is changed only where the flag disagrees with its current enabled state. For
        // example, with the audio flag false and the renderer enabled, false XOR true disables it.
        // With no mapped info yet nothing happens, and onTracksChanged runs this again later.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = mTrackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = mTrackSelector.getParameters();
        if (mappedTrackInfo != null) {
            DefaultTrackSelector.ParametersBuilder builder = mTrackSelector.buildUponParameters();
            for (int i = 0; i < mappedTrackInfo.getRendererCount(); i++) {
                if (mappedTrackInfo.getTrackGroups(i).length > 0) {
                    int type = mExoPlayer.getRendererType(i);
                    switch (type) {
                        case C.TRACK_TYPE_VIDEO:
                            if (mTracksFlags[0] ^ !parameters.getRendererDisabled(i))
                                builder.setRendererDisabled(i, !mTracksFlags[0]);
                            break;

                        case C.TRACK_TYPE_AUDIO:
                            if (mTracksFlags[1] ^ !parameters.getRendererDisabled(i))
                                builder.setRendererDisabled(i, !mTracksFlags[1]);
                            break;

                        case C.TRACK_TYPE_TEXT:
                            if (mTracksFlags[2] ^ !parameters.getRendererDisabled(i))
                                builder.setRendererDisabled(i, !mTracksFlags[2]);
                            break;
                    }
                }
            }
            mTrackSelector.setParameters(builder);
        }
    }

    /**
     * Base wait in milliseconds before RELOAD fires after prepare().
     */
    private static final int PREPARING_TIMEOUT = 1000;

    /**
     * 获取重载的延时
     */
    private int getReloadTimeout() {
        // Any source that is not an existing file raises the wait tenfold to 10000 ms; an empty
        // list, as with a raw/asset source, keeps 1000.
        for (final PlaySource source : mDataSources) {
            // 本地文件不存在时，多等一会再加载
            if (!FileKits.isFilesExist(source.uri)) return PREPARING_TIMEOUT * 10;
        }
        return PREPARING_TIMEOUT;
    }

    /** 公用的主线程Handler */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Shared by every instance's adaptive track selection.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
}
