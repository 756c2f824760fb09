/*
 * Plays a main audio source together with extra mixing tracks by running one ExoPlayerWrapper per
 * track side by side and merging their callbacks. Track 0 must be set first through setDataSource
 * or setAssetsDataSource, which also releases every other track. addDataSource then cuts, repeats
 * or trims another source to fill the main source's length. Transport calls such as prepare,
 * seekTo, start and pause go to every created track. Each track's InternalListener rechecks all
 * tracks and posts a combined state callback to the shared handler when they agree.
 */
package com.selnelio.ui.custom.player.exo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.media.MediaKits;
import com.selnelio.ui.custom.player.PlayState;

import java.util.ArrayList;
import java.util.List;

public class MixingTrackAudioPlayer {
    private final Context mContext;
    private final Handler mHandler;
    /**
     * One wrapper per track, created lazily by createTrackIfNeeded; index 0 is the main source,
     * and a null slot means the track was never created or was cleared. Track indices passed to
     * public methods must lie in 0..length-1, or the array access throws.
     */
    private final ExoPlayerWrapper[] mBaseTracks;
    private final DataSource[] mDataSource = new DataSource[3];
    /**
     * Default slot count: the main track plus three mixing tracks.
     */
    private static final int TRACK_SIZE = 4;
    /**
     * Read by InternalListener.onPrepared when the combined prepare event is posted.
     */
    private boolean mAutoStart;
    /**
     * Combined listener; while it is null, combined events are dropped, and auto-start with them.
     */
    private ExoListener mListener;
    private final Logcat logcat = Logcat.obtain(this);

    public MixingTrackAudioPlayer(Context context) {
        this(context, null);
    }

    public MixingTrackAudioPlayer(Context context, Handler handler) {
        this(context, handler, TRACK_SIZE);
    }

    public MixingTrackAudioPlayer(Context context, Handler handler, int maxSameCounter) {
        mContext = context;
        // Without a caller handler, combined callbacks are posted to the main thread's looper; the
        // same handler is also given to every wrapper.
        mHandler = handler != null ? handler : new Handler(Looper.getMainLooper());
        // maxSameCounter fixes how many tracks, main track included, this player can hold for its
        // whole lifetime.
        mBaseTracks = new ExoPlayerWrapper[maxSameCounter];
    }

    /**
     * 设置主播放器的音频源
     *
     * @param dataSource 音频源
     */
    public void setDataSource(String dataSource) {
        // Releasing the mixing tracks first keeps mixes fitted to an old main source from
        // lingering; callers must add them again afterwards.
        clearSubtracks();
        createTrackIfNeeded(0).setDataSource(dataSource);
    }

    public void setAssetsDataSource(String dataSource) {
        clearSubtracks();
        createTrackIfNeeded(0).setAssetsSource(dataSource);
    }

    /**
     * 为某个track混音已有音频源
     *
     * @param source 音频源
     * @param loop   是否重复以expand时长,前提是采用主音频源的长度
     * @return 自身
     */
    public MixingTrackAudioPlayer addDataSource(int track, String source, boolean loop) {
        // Long.MIN_VALUE marks clipEnd and expand as unset, so the whole source is used and fitted
        // to the main source's length.
        return addDataSource(track, source, 0, Long.MIN_VALUE, loop, Long.MIN_VALUE);
    }

    /**
     * 为某个track混音已有音频源
     *
     * @param track    给定轨道
     * @param source   待混音源
     * @param loop     是否重复以expand时长,前提是采用主音频源的长度
     * @param clipFrom 剪取的位置
     * @param clipEnd  剪取的结束位置
     * @param expand   音频要延申的长度
     * @return 自身
     */
    public MixingTrackAudioPlayer addDataSource(int track, String source, long clipFrom, long clipEnd, boolean loop, long expand) {
        // The default expand length is read from the main track, so a mix can only be added after
        // track 0 exists.
        if(mBaseTracks[0] == null) {
            throw new IllegalStateException("必须先通过setDataSource设置主播放源");
        }

        ExoPlayerWrapper trackPlayer = createTrackIfNeeded(track);
        // An unset end means the source's full length; if MediaKits reports 0, the call logs it
        // and returns without changing the track's sources.
        if(clipEnd == Long.MIN_VALUE) {
            clipEnd = MediaKits.getDuration(source);
            if(clipEnd == 0) {
                logcat.e(String.format("获取到轨道%s输入源%s长度为0", track, source));
                return this;
            }
        }

        // An unset expand takes the duration of the main track's first source, so the mix spans
        // the whole main audio.
        if(expand == Long.MIN_VALUE) {
            expand = MediaKits.getDuration(mBaseTracks[0].getDataSource(0).uri);
            if(expand == 0) {
                logcat.e(String.format("获取到主输入源%s长度为0", source));
                return this;
            }
        }

        // Clip length in ms; a reversed clip or one under 100 ms is rejected with
        // IllegalArgumentException.
        long totalDuration = clipEnd - clipFrom;
        if(totalDuration < 100) {
            throw new IllegalArgumentException("导入媒体长度不得小于100ms");
        }

        List<PlaySource> sourceList = new ArrayList<>();
        // A clip shorter than the target plays once and, with loop, repeats to fill the gap.
        // Example: clip 0..3000 and expand 10000 give remain 7000. The for loop adds 7000/3000 = 2
        // more full copies, and remain becomes 1000. Since 1000 > 100, a partial copy 0..1000
        // closes it, for 3000*3+1000 = 10000 ms. Without loop the mix ends after one clip.
        if(expand > totalDuration) {
            sourceList.add(new PlaySource(source, clipFrom, clipEnd));
            if(loop) {
                long remain = expand - totalDuration;
                for(int index = 0; index < remain / totalDuration; index++) {
                    sourceList.add(new PlaySource(source, clipFrom, clipEnd));
                }
                remain %= totalDuration;
                // Leftovers of 100 ms or less are dropped, so a looped mix can end up to 100 ms
                // short of expand.
                if(remain > 100) sourceList.add(new PlaySource(
                    source, clipFrom, clipFrom + remain
                ));
            }
        } else {
            // A clip at least as long as the target is trimmed from clipFrom; clip 0..5000 with
            // expand 2000 yields one source 0..2000.
            sourceList.add(new PlaySource(
                source, clipFrom, clipFrom + expand
            ));
        }

        // 仅在音频源发生变化重置数据源
        PlaySource[] playSources = new PlaySource[sourceList.size()];
        sourceList.toArray(playSources);
        // When the lists are equal this method leaves the track alone, so repeating a call with
        // the same arguments does not reset it.
        if(!trackPlayer.equalsSources(playSources)) {
            trackPlayer.reset();
            trackPlayer.addDataSource(playSources);
        }
        return this;
    }

    /**
     * Builds the wrapper for a slot on first use and registers an InternalListener carrying the
     * slot index, so that track's callbacks feed the combined checks; later calls return the same
     * wrapper.
     */
    private ExoPlayerWrapper createTrackIfNeeded(int track) {
        if(mBaseTracks[track] == null) {
            mBaseTracks[track] = new ExoPlayerWrapper(mContext, mHandler);
            mBaseTracks[track].setTrackEnable(false, true, false);
            mBaseTracks[track].addSyncListener(new InternalListener(track));
        }

        return mBaseTracks[track];
    }

    private void clearSubtracks() {
        // Starts at 1 so the main track survives; nulling the slot lets createTrackIfNeeded build
        // a fresh wrapper later.
        for(int index = 1; index < mBaseTracks.length; index++) {
            if(mBaseTracks[index] != null) {
                mBaseTracks[index].release();
                mBaseTracks[index] = null;
            }
        }
    }

    public boolean prepare() {
        // Without an argument, preparation resumes from the main track's position, creating track
        // 0 if it does not exist yet.
        return prepare(getCurrentPosition());
    }

    public boolean prepare(long startPosition) {
        // Every created track is seeked to the same start before any is prepared, so the tracks
        // begin together.
        seekTo(startPosition);
        boolean prepared = false;
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null && videoWrapper.hasSource() && !videoWrapper.isPrepared()) {
                // |= still calls prepare on every eligible track; the result is true if at least
                // one call returned true and false when nothing needed preparing.
                prepared |= videoWrapper.prepare(startPosition);
            }
        }
        return prepared;
    }

    public boolean prepare(long startPosition, boolean foreImmediately) {
        seekTo(startPosition);
        boolean prepared = false;
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                // With foreImmediately, tracks without a source are prepared too; otherwise this
                // matches prepare(long).
                if((foreImmediately || videoWrapper.hasSource()) && !videoWrapper.isPrepared()) {
                    prepared |= videoWrapper.prepare(startPosition);
                }
            }
        }
        return prepared;
    }

    public PlayState getState(int trackIndex) {
        ExoPlayerWrapper wrapper = mBaseTracks[trackIndex];
        // Slots never created report PLAY_IDLE instead of throwing.
        return wrapper != null ? wrapper.getState() : PlayState.PLAY_IDLE;
    }

    /**
     * 在所有轨道准备完成后自动启动
     *
     * @param autoStart 是否自动开始播放
     */
    public void setAutoStart(boolean autoStart) {
        mAutoStart = autoStart;
    }

    public void setLoopable(boolean loopable) {
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                videoWrapper.setLoopable(loopable);
            }
        }
    }

    public void setVolume(int track, float volume) {
        ExoPlayerWrapper videoWrapper = mBaseTracks[track];
        if(videoWrapper != null) {
            videoWrapper.setVolume(volume);
        }
    }

    public float getVolume(int track) {
        ExoPlayerWrapper videoWrapper = mBaseTracks[track];
        // A missing track reports volume 0.
        return videoWrapper != null ? videoWrapper.getVolume() : 0;
    }

    public void setTrackEnable(int track, boolean enable) {
        ExoPlayerWrapper videoWrapper = mBaseTracks[track];
        if(videoWrapper != null) {
            // Only the middle flag follows the argument; the other two stay false, as in
            // createTrackIfNeeded.
            videoWrapper.setTrackEnable(false, enable, false
            );
        }
    }

    public long getAudioSession(int track) {
        ExoPlayerWrapper videoWrapper = mBaseTracks[track];
        // A missing track reports session 0.
        return videoWrapper != null ? videoWrapper.getAudioSession() : 0;
    }

    public long getCurrentPosition() {
        // Position and duration come from the main track alone, and calling either creates track 0
        // if needed.
        return createTrackIfNeeded(0).getCurrentPosition();
    }

    public long getDuration() {
        return createTrackIfNeeded(0).getDuration();
    }

    public MixingTrackAudioPlayer seekTo(long toMs) {
        // Every created track is moved, including ones that have no source.
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                videoWrapper.seekTo(toMs);
            }
        }
        return this;
    }

    public boolean isPreparedFully() {
        // Starts true and ANDs each created track, so the result is true when no track was
        // created; hasPrepared instead needs at least one prepared track.
        boolean prepared = true;
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            // 忽略未创建的wrapper
            prepared &= videoWrapper == null || videoWrapper.isPrepared();
        }
        return prepared;
    }

    public boolean hasPrepared() {
        boolean prepared = false;
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                prepared |= videoWrapper.isPrepared();
            }
        }
        return prepared;
    }

    public boolean isSeekable() {
        boolean seekable = true;
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            // 有媒体源、未准备完毕且不可seek的才为false
            seekable &= videoWrapper == null || !videoWrapper.hasSource() || videoWrapper.isPrepared() || videoWrapper.isSeekable();
        }
        return seekable;
    }

    public boolean isPlaying() {
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null && videoWrapper.isPlaying()) {
                return true;
            }
        }
        return false;
    }

    public void toggle() {
        for(ExoPlayerWrapper wrapper : mBaseTracks) {
            if(wrapper != null) {
                wrapper.toggle();
            }
        }
    }

    public boolean start() {
        boolean succeed = true;
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                // &= still calls start on every created track after a failure; the result is true
                // only if each call returned true, and true when no track exists.
                succeed &= videoWrapper.start();
            }
        }
        return succeed;
    }

    public void pause() {
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                videoWrapper.pause();
            }
        }
    }

    public void stop() {
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                videoWrapper.stop();
            }
        }
    }

    public void reset(int track) {
        if(mBaseTracks[track] != null) {
            mBaseTracks[track].reset();
        }
    }

    public void reset() {
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                videoWrapper.reset();
            }
        }
    }

    public void release() {
        for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
            if(videoWrapper != null) {
                videoWrapper.release();
            }
        }
    }

    public void setPlayingListener(PlayingStateWatcher.StateListener listener) {
        // The playing listener and this progress listener attach to the main track only, creating
        // it if needed.
        createTrackIfNeeded(0).setPlayingListener(listener);
    }

    public void setProgressListener(int interval, ProgressFetcher.ProgressListener listener) {
        createTrackIfNeeded(0).setProgressListener(interval, listener);
    }

    public void setProgressListener(int trackIndex, int interval, ProgressFetcher.ProgressListener listener) {
        // Unlike the two-argument overload, an absent slot is skipped rather than created.
        ExoPlayerWrapper videoWrapper = mBaseTracks[trackIndex];
        if(videoWrapper != null) {
            videoWrapper.setProgressListener(interval, listener);
        }
    }

    /**
     * 设置指定索引的监听器
     *
     * @param trackIndex 待设置的索引
     * @param listener   监听器
     */
    public void setListener(int trackIndex, ExoListener listener) {
        ExoPlayerWrapper videoWrapper = mBaseTracks[trackIndex];
        if(videoWrapper != null) {
            videoWrapper.setListener(listener);
        }
    }

    /**
     * 组合轨道整体的回调
     *
     * @param listener 回调对象
     */
    public void setListener(ExoListener listener) {
        mListener = listener;
    }

    /**
     * Per-track listener: each state callback rechecks every track and posts the matching combined
     * callback to mHandler only when the check passes; errors skip the check.
     */
    private final class InternalListener extends ExoListener {
        private final int trackIndex;

        private InternalListener(int index) {
            trackIndex = index;
        }

        @Override
        public void onPrepared() {
            logcat.e("onPrepared()--->" + trackIndex);
            boolean allPrepared = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null && videoWrapper.hasSource()) {
                    logcat.e(videoWrapper.getClass().getSimpleName() + "@" + videoWrapper.hashCode() +
                        ": state--->" + videoWrapper.getState() + "; seekable--->" + videoWrapper.isSeekable() +
                        "; prepared--->" + videoWrapper.isPrepared());
                    // A track counts as ready once it is prepared or seekable, so the combined
                    // prepare can fire before every track has finished preparing.
                    allPrepared &= videoWrapper.isPrepared() || videoWrapper.isSeekable();
                }
            }
            // Auto-start runs inside the posted block, so it happens only when a combined listener
            // is set; it calls this listener's onStart and then the outer start, which starts
            // every created track.
            if(allPrepared && mListener != null) {
                mHandler.post(() -> {
                    mListener.onPrepared();
                    if(mAutoStart) {
                        onStart();
                        MixingTrackAudioPlayer.this.start();
                    }
                });
            }
        }

        @Override
        public void onCompletion() {
            logcat.e("onCompletion()--->" + trackIndex);
            boolean allCompletion = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null && videoWrapper.hasSource()) {
                    // Only tracks with a source are checked, so empty slots never hold back the
                    // combined event.
                    allCompletion &= PlayState.PLAY_COMPLETE == videoWrapper.getState();
                }
            }
            if(allCompletion && mListener != null) {
                mHandler.post(() -> mListener.onCompletion());
            }
        }

        @Override
        public void start() {
            super.start();
            boolean allStarted = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null && videoWrapper.hasSource()) {
                    allStarted &= PlayState.PLAY_START == videoWrapper.getState();
                }
            }
            if(allStarted && mListener != null) {
                mHandler.post(() -> mListener.start());
            }
        }

        @Override
        public void pause() {
            super.pause();
            boolean allPause = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null && videoWrapper.hasSource()) {
                    allPause &= PlayState.PLAY_PAUSE == videoWrapper.getState();
                }
            }
            if(allPause && mListener != null) {
                mHandler.post(() -> mListener.pause());
            }
        }

        @Override
        public void stop() {
            super.stop();
            boolean allStop = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null && videoWrapper.hasSource()) {
                    allStop &= PlayState.PLAY_STOP == videoWrapper.getState();
                }
            }
            if(allStop && mListener != null) {
                mHandler.post(() -> mListener.stop());
            }
        }

        @Override
        public void reset() {
            super.reset();
            boolean allReset = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null) {
                    // Unlike start, pause and stop, the reset check covers every created slot,
                    // including ones without a source.
                    allReset &= PlayState.PLAY_RESET == videoWrapper.getState();
                }
            }
            if(allReset && mListener != null) {
                mHandler.post(() -> mListener.reset());
            }
        }

        @Override
        public void onReset() {
            boolean allReset = true;
            for(ExoPlayerWrapper videoWrapper : mBaseTracks) {
                if(videoWrapper != null) {
                    allReset &= PlayState.PLAY_RESET == videoWrapper.getState();
                }
            }
            if(allReset && mListener != null) {
                mHandler.post(() -> mListener.onReset());
            }
        }

        @Override
        public void onBuffering(boolean buffering) {
            super.onBuffering(buffering);
        }

        @Override
        public void onError(int code, Exception e) {
            // An error from any single track goes straight to the combined listener; the track
            // index is not passed on.
            if(mListener != null) {
                mHandler.post(() -> mListener.onError(code, e));
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }
    }

    private class DataSource {
        final int track;
        final String uri;
        final long start;
        final long end;
        final long duration;
        final boolean loop;

        DataSource(int track, String uri, long start, long end, boolean loop, long duration) {
            this.track = track;
            this.uri = uri;
            this.start = start;
            this.end = end;
            this.loop = loop;
            this.duration = duration;
        }
    }
}
