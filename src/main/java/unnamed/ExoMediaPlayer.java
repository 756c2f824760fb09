/*
 * Wraps an ExoPlayer SimpleExoPlayer behind IMediaPlayer and adds its own PlayState machine,
 * multi-clip playback and listener fan-out. Callers add clips or a URL, register listeners and
 * monitors, then call prepare or prepareAt. That builds a concatenated, clipped media source and
 * arms a timed retry that keeps reloading until the player reports it is ready. The inner
 * PlaybackEventListener turns ExoPlayer and media-source callbacks into PlayState changes and
 * ExoListener events. Each event goes to extraListeners directly and to handlerListeners through
 * the handler. Positions and durations are exposed as one continuous timeline summed across
 * windows, and seekTo maps such a global position back to a window and an offset.
 */
package unnamed;

import com.selnelio.tools.SystemKits;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.selnelio.ui.custom.player.BufferState;
import com.selnelio.ui.custom.player.PlayState;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.google.android.exoplayer2x.C;
import com.google.android.exoplayer2x.ExoPlaybackException;
import com.google.android.exoplayer2x.ExoPlayerFactory;
import com.google.android.exoplayer2x.Format;
import com.google.android.exoplayer2x.PlaybackParameters;
import com.google.android.exoplayer2x.Player;
import com.google.android.exoplayer2x.SimpleExoPlayer;
import com.google.android.exoplayer2x.Timeline;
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
import com.google.android.exoplayer2x.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Commands (prepare, start, pause, stop, reset, seek) notify allListeners synchronously, while
 * playback events come from the inner listener classes. isReady and isSeekable compare PlayState
 * ordinals, so PLAY_PREPARED through PLAY_COMPLETE must stay contiguous in that enum.
 */
public class ExoMediaPlayer implements IMediaPlayer {
    /**
     * Single-source fallback set by setAssetPath; prepareAt uses it only when mediaItems is empty.
     */
    public Uri uri;
    public final Context appContext;
    public final Logger2 logger = Logger2.forObject(this);
    /**
     * Registered on the player in the constructor and removed in release. prepareAt also attaches
     * it to every media source it builds, so load events arrive through it too.
     */
    public final PlaybackEventListener playerListener = new PlaybackEventListener();
    public final VideoSizeListener videoListener = new VideoSizeListener();

    public final SimpleExoPlayer player;
    /**
     * The one replaceable listener set by setListener; rebuildListenerLists places it after
     * baseListeners in the handler-delivered list.
     */
    public ExoListener currentListener;
    public final DefaultTrackSelector trackSelector;
    public final DataSourceProvider dataSourceProvider;
    /**
     * Created lazily by ensureProgressTracker with whatever handler is current at that moment, and
     * shared by configureProgress, attachPositionMonitor and configureBufferMonitor.
     */
    public Player2 progressTracker;
    /**
     * Runs retries and handler-side listener events; it is never null because the constructor and
     * setHandler both fall back to the main-thread handler.
     */
    public Handler handler;

    public boolean autoStart;
    /**
     * When true, reaching the end in PLAY_START calls start again, which rewinds to 0, but only
     * while no bufferMonitor exists.
     */
    public boolean restartOnComplete;

    /**
     * Non-null once configureBufferMonitor has run; its presence suppresses the automatic restart
     * after completion.
     */
    public BufferMonitor bufferMonitor;
    /**
     * Position asked for at prepare time; reload and dispatchPrepared use the larger of this and
     * seekPositionMs, and stop zeroes both.
     */
    public long startPositionMs;
    /**
     * Last position passed to seekTo or prepareAt; while nonzero, isPlaybackEnded stays false, and
     * completion resets it to 0 so the end can be detected.
     */
    public long seekPositionMs;

    /**
     * Static, so it is shared by every instance and fetched once from the application context of
     * the first instance created.
     */
    public static AudioManager audioManager;
    /**
     * Kept so reload can hand the same surface back to the player after stop.
     */
    public Surface surface;

    /**
     * Desired renderer state by kind: index 0 is video, 1 audio, 2 text. applyRendererOverrides
     * pushes it into the track selector.
     */
    public final boolean[] rendererEnabled = new boolean[]{true, true, true};

    /**
     * baseListeners plus currentListener make up handlerListeners, which are called through
     * handler.post. extraListeners are called directly on the callback thread. allListeners holds
     * both groups and receives command notifications. The derived lists are rebuilt rather than
     * edited, so every change must go through rebuildListenerLists.
     */
    public List<ExoListener> baseListeners = new ArrayList<>();
    public List<ExoListener> extraListeners = new ArrayList<>();
    public List<ExoListener> handlerListeners = new ArrayList<>();
    public List<ExoListener> allListeners = new ArrayList<>();

    /**
     * Clips played back to back; the initial capacity of 5 is only a sizing hint.
     */
    public List<MediaClip> mediaItems = new ArrayList<>(5);
    /**
     * Reused scratch object for every Timeline.getWindow call, so the duration and seek loops
     * allocate nothing.
     */
    public final Timeline.Window window = new Timeline.Window();
    public final static Handler mainHandler = new Handler(Looper.getMainLooper());
    public final static DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

    /**
     * Remaining timed reloads; dispatchPrepared restores it to 5 once preparation succeeds.
     */
    public int retryCount = 5;
    public PlayState playState = PlayState.PLAY_IDLE;

    public ExoMediaPlayer(@NonNull Context context) {
        this(context, null);
    }

    /**
     * A null handler means callbacks are delivered on the main looper. The AudioManager is looked
     * up only if no earlier instance has set it.
     */
    public ExoMediaPlayer(@NonNull Context context, Handler handler) {
        appContext = context.getApplicationContext();
        if (null == audioManager) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }

        this.handler = handler == null ? mainHandler : handler;
        this.dataSourceProvider = new DataSourceProvider(context, context.getPackageName());
        this.trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
        // The same trackSelector is passed here, so later parameter changes in
        // applyRendererOverrides act on this player.
        this.player = ExoPlayerFactory.newSimpleInstance(appContext.getApplicationContext(), trackSelector);

        this.player.addListener(playerListener);
        this.player.addVideoListener(videoListener);

        // The state moves from PLAY_IDLE to PLAY_INIT only after both player listeners are
        // attached.
        playState = PlayState.PLAY_INIT;
    }

    @Override
    public void setHandler(Handler handler) {
        this.handler = handler == null ? mainHandler : handler;
    }

    public final void addListener(ExoListener listener) {
        baseListeners.add(listener);
        rebuildListenerLists();
    }

    /**
     * Replaces, not adds: the previous currentListener drops out of the lists on rebuild.
     */
    public void setListener(ExoListener listener) {
        this.currentListener = listener;
        rebuildListenerLists();
    }

    /**
     * handlerListeners is always rebuilt first because allListeners is derived from it;
     * extraListeners come last in allListeners.
     */
    public final void rebuildListenerLists() {
        handlerListeners.clear();
        handlerListeners.addAll(baseListeners);
        if (currentListener != null) {
            handlerListeners.add(currentListener);
        }

        allListeners.clear();
        allListeners.addAll(handlerListeners);
        allListeners.addAll(extraListeners);
    }

    public final void addExtraListener(ExoListener listener) {
        extraListeners.add(listener);
        rebuildListenerLists();
    }

    /**
     * The tracker captures the handler at creation, so a later setHandler does not move an
     * existing tracker.
     */
    public final void ensureProgressTracker() {
        if (progressTracker == null) {
            progressTracker = new Player2(this, handler);
        }
    }

    @Override
    public long getAudioSessionId() {
        // Returns -1 whenever isReady is false, so callers must treat -1 as "no session yet".
        return isReady() ? player.getAudioSessionId() : -1;
    }

    @Override
    public long getPositionMs() {
        // Converts the player's per-window position into one position across all clips by adding
        // the durations of the windows before the current one. With windows of 10000 and 20000 ms,
        // window index 1 and a local position of 5000, the result is 15000.
        Timeline timeline = player.getCurrentTimeline();

        int windowIndex = player.getCurrentWindowIndex();
        int startWindowIndex = 0;
        long startMs = 0L;

        while (!timeline.isEmpty() && startWindowIndex < windowIndex) {
            startMs += timeline.getWindow(startWindowIndex, window).getDurationMs();
            ++startWindowIndex;
        }

        // The branches below discard the prefix sum when the player is not ready: after completion
        // the full duration is returned, otherwise 0.
        if (isReady()) {
            startMs += player.getCurrentPosition();
        } else if (PlayState.PLAY_COMPLETE == getPlayState()) {
            startMs = getDurationMs2();
        } else {
            startMs = 0L;
        }
        return startMs;
    }

    @Override
    public long getDurationMs2() {
        long durationMs = 0L;

        Timeline currentTimeline = player.getCurrentTimeline();
        for (int i = 0; i < currentTimeline.getWindowCount(); ++i) {
            durationMs += currentTimeline.getWindow(i, window).getDurationMs();
        }

        // Fall back to the configured clips while the timeline has no durations yet
        if (0L == durationMs) {
            for (MediaClip item : mediaItems) {
                durationMs += item.getDurationMs();
            }
        }

        return durationMs;
    }

    @Override
    public PlayState getPlayState() {
        return playState;
    }

    @Override
    public Format getVideoFormat() {
        return isReady() ? player.getVideoFormat() : null;
    }

    @Override
    public boolean hasMediaItems() {
        return !mediaItems.isEmpty();
    }

    @Override
    public boolean isCacheEnabled() {
        return dataSourceProvider.isCacheEnabled();
    }

    @Override
    public boolean isPlaybackEnded() {
        // True near the end or after completion, but only when no seek is pending. With a duration
        // of 60000 and a position of 59970 the gap is 30 < 50, so it returns true if
        // seekPositionMs is 0.
        return (Math.abs(getDurationMs2() - getPositionMs()) < 50L || PlayState.PLAY_COMPLETE == playState) && 0L == seekPositionMs;
    }

    @Override
    public boolean isPlaying() {
        return isReady() && player.getPlayWhenReady();
    }

    @Override
    public boolean isReady() {
        // Needs both our state in the PREPARED..COMPLETE range and ExoPlayer playback state 3
        // (STATE_READY); either alone is not enough.
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() && PlayState.PLAY_COMPLETE.ordinal() >= playState.ordinal() && 3 == player.getPlaybackState();
    }

    @Override
    public boolean isPreparing() {
        return PlayState.PLAY_PREPARING == playState;
    }

    @Override
    public boolean isSeekable() {
        // Unlike isReady it does not require STATE_READY, so seeking stays allowed while
        // buffering, as long as the current window is seekable.
        return PlayState.PLAY_PREPARED.ordinal() <= playState.ordinal() && PlayState.PLAY_COMPLETE.ordinal() >= playState.ordinal() && player.isCurrentWindowSeekable();
    }

    @Override
    public void pause() {
        // Listeners hear pause only on a real transition from a ready, non-paused state; repeated
        // calls do nothing here.
        if (isReady() && PlayState.PLAY_PAUSE != playState) {
            player.setPlayWhenReady(false);
            playState = PlayState.PLAY_PAUSE;
            logger.error("pause");
            for (ExoListener listener : allListeners) {
                listener.pause();
            }
        }
        // Audio focus is abandoned even when the branch above was skipped, so stop and reset,
        // which call pause, release focus as well. On the first branch nothing is abandoned until
        // start has built audioFocusRequest.
        if (SystemKits.isUpper8x()) {
            if (audioFocusRequest != null)
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
        }
        else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public boolean prepare() {
        return prepareAt(0L);
    }

    @Override
    public void release() {
        // Listeners are detached before reset, so the stop and reset notifications triggered below
        // reach no one and no player callbacks arrive afterwards.
        player.removeVideoListener(videoListener);
        player.removeListener(playerListener);
        currentListener = null;
        baseListeners.clear();
        handlerListeners.clear();
        allListeners.clear();

        if (progressTracker != null) {
            progressTracker.attach(null);
        }

        reset();

        logger.error("release");
        player.release();
        player.clearVideoSurface();
        playState = PlayState.PLAY_RELEASE;
    }

    @Override
    public void reload() {
        logger.error("reload");
        // Captured before stop, because stop zeroes both position fields.
        final long positionMs = Math.max(startPositionMs, seekPositionMs);
        stop();
        // Re-applies the stored surface so video output resumes on the same target after the
        // player was stopped.
        setSurface(surface);
        prepareAt(positionMs);
    }

    @Override
    public void reset() {
        // Guarded so repeated resets do not clear, stop or notify twice.
        if (PlayState.PLAY_RESET != playState) {
            handler.removeCallbacks(retryRunnable);
            mediaItems.clear();
            // stop runs before PLAY_RESET is set so its own guard and notifications still apply;
            // the IDLE state callback reports onReset only because playState is PLAY_RESET by
            // then.
            stop();
            playState = PlayState.PLAY_RESET;
            logger.error("reset");

            for (ExoListener listener : allListeners) {
                listener.reset();
            }
        }
    }

    @Override
    public boolean start() {
        // Starting during preparation is refused; callers should use autoStart or wait for
        // onPrepared.
        if (PlayState.PLAY_PREPARING == playState) {
            logger.error("Please call start while prepared invoked");
            return false;
        }
        // Also refuses an already started player, so listeners never get a duplicate start.
        if (!isSeekable() || playState == PlayState.PLAY_START) {
            logger.error(StringHelper.newBuilder("Invalid state: ").append(playState).toString());
            return false;
        }
        // Rewinding here is what lets start replay after completion, since completion leaves the
        // position at the end.
        if (isPlaybackEnded()) {
            seekTo(0);
        }

        player.setPlayWhenReady(true);
        logger.error("start");
        playState = PlayState.PLAY_START;

        // 获取音频焦点
        if (SystemKits.isUpper8x()) {
            // The request is built once and kept, so pause can abandon the same object.
            if (audioFocusRequest == null) {
                AudioFocusRequest.Builder audioAttributes = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
                audioAttributes.setOnAudioFocusChangeListener(focusListener);
                audioFocusRequest = audioAttributes.build();
            }
            audioManager.requestAudioFocus(audioFocusRequest);
        }
        else {
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }

        // Listeners are notified only after playback is requested and focus is asked for; the
        // focus result is not checked.
        for (ExoListener listener : allListeners) {
            listener.start();
        }

        return true;
    }

    @Override
    public void stop() {
        // Guarded so a second stop is a no-op and listeners are notified once.
        if (PlayState.PLAY_STOP != playState) {
            pause();
            handler.removeCallbacks(retryRunnable);
            // playState becomes PLAY_STOP before player.stop, so the resulting state callbacks
            // match neither the PLAY_START completion branch nor the PLAY_RESET idle branch.
            playState = PlayState.PLAY_STOP;
            player.stop(true);
            startPositionMs = 0L;
            seekPositionMs = 0L;
            logger.error("stop");

            for (ExoListener listener : allListeners) {
                listener.stop();
            }
        }
    }

    @Override
    public void togglePlayback() {
        // Does nothing unless the player is seekable, so toggling during preparation or after an
        // error is ignored.
        if (isSeekable()) {
            if (isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    /**
     * Lazily built by start and reused by pause for the same focus session.
     */
    public AudioFocusRequest audioFocusRequest;

    /**
     * Only logs focus changes; playback is neither paused nor resumed in response.
     */
    public final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                logger.error("onAudioFocusChange--->AUDIOFOCUS_GAIN");
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                logger.error("onAudioFocusChange--->AUDIOFOCUS_LOSS");
                break;

            default:
                logger.error(StringHelper.concatInt("onAudioFocusChange--->", focusChange));
                break;
        }
    };

    public final void applyRendererOverrides() {
        // Walks every renderer that has tracks and brings its disabled flag in line with
        // rendererEnabled for its type. Renderers of other types, or with no track groups, are
        // left alone.
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
        if (mappedTrackInfo != null) {
            DefaultTrackSelector.ParametersBuilder parametersBuilder = trackSelector.buildUponParameters();

            for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); ++rendererIndex) {
                if (mappedTrackInfo.getTrackGroups(rendererIndex).length > 0) {
                    switch (player.getRendererType(rendererIndex)) {
                        case C.TRACK_TYPE_VIDEO:
                            // The XOR is true when the wish differs from the current state. For
                            // example, rendererEnabled[0] false with the renderer currently
                            // enabled gives false ^ true = true, so the renderer is set disabled.
                            if (rendererEnabled[0] ^ !parameters.getRendererDisabled(rendererIndex)) {
                                parametersBuilder.setRendererDisabled(rendererIndex, !rendererEnabled[0]);
                            }
                            break;

                        case C.TRACK_TYPE_AUDIO:
                            if (rendererEnabled[1] ^ !parameters.getRendererDisabled(rendererIndex)) {
                                parametersBuilder.setRendererDisabled(rendererIndex, !rendererEnabled[1]);
                            }
                            break;

                        case C.TRACK_TYPE_TEXT:
                            if (rendererEnabled[2] ^ !parameters.getRendererDisabled(rendererIndex)) {
                                parametersBuilder.setRendererDisabled(rendererIndex, !rendererEnabled[2]);
                            }
                            break;
                    }
                }
            }

            // Parameters are applied whenever mapped info exists, even if no renderer changed.
            // Before tracks are mapped nothing happens, and onTracksChanged applies the wish
            // later.
            trackSelector.setParameters(parametersBuilder);
        }
    }

    /**
     * Each run reloads and spends one retry. reload posts a fresh retry through prepareAt, and
     * once the count drops below zero that posting is removed. Starting from 5, the timer can
     * therefore fire six times in a row before giving up, unless a player or load callback cancels
     * it first.
     */
    public final Runnable retryRunnable = () -> {
        reload();
        --retryCount;
        if (retryCount < 0) {
            handler.removeCallbacks(this.retryRunnable);
        }
    };

    /**
     * Every event goes first to extraListeners synchronously, then in one posted batch to
     * handlerListeners. The posted lambdas read the list fields when they run, not when they are
     * posted.
     */
    public final class PlaybackEventListener implements Player.EventListener, MediaSourceEventListener {

        /**
         * Last buffered position as a fraction of total duration, reused by the cancel, error and
         * loading-changed events, which carry no position of their own.
         */
        public float bufferProgress;
        /**
         * Tracks whether onBuffering(true) was last reported, so listeners see only edges and not
         * every BUFFERING or READY callback.
         */
        public boolean buffering;

        /**
         * Marks preparation complete only when all three conditions hold: still PLAY_PREPARING,
         * ExoPlayer READY, and a seekable current window. It is called from both the state and
         * timeline callbacks, so whichever arrives last performs the transition, and the
         * PLAY_PREPARING check stops it from running twice.
         */
        public final void dispatchPrepared() {
            if (PlayState.PLAY_PREPARING == playState
                    && 3 == player.getPlaybackState()
                    && player.isCurrentWindowSeekable()) {

                retryCount = 5;
                handler.removeCallbacks(retryRunnable);

                playState = PlayState.PLAY_PREPARED;
                // Positions of 100 ms or less count as "from the start". A requested 80 ms
                // therefore starts at 0, while 5000 ms seeks to 5000.
                if (startPositionMs > 100L || seekPositionMs > 100L) {
                    seekTo(Math.max(startPositionMs, seekPositionMs));
                } else {
                    seekTo(0);
                }

                logger.error("onPrepared().");

                for (ExoListener listener : extraListeners) {
                    listener.onPrepared();
                }

                handler.post(() -> {
                    for (ExoListener listener : handlerListeners) {
                        listener.onPrepared();
                    }
                });

                // start is called synchronously before the posted onPrepared batch runs, so
                // handler listeners receive onPrepared and onStart back to back.
                if (autoStart) {
                    start();
                    logger.error("onStart().");

                    for (ExoListener listener : extraListeners) {
                        listener.onStart();
                    }

                    handler.post(() -> {
                        for (ExoListener listener : handlerListeners) {
                            listener.onStart();
                        }
                    });
                }
            }
        }

        @Override
        public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Any load activity shows the source is responding, so the pending timed reload is
            // cancelled here and in the other load callbacks.
            handler.removeCallbacks(retryRunnable);
            logger.debug(StringHelper.newBuilder("onLoadData: ").append(Math.round(bufferProgress * 100)).append("%").toString());

            for (ExoListener listener : extraListeners) {
                listener.onLoadData(BufferState.BUFFER_CANCEL, bufferProgress);
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onLoadData(BufferState.BUFFER_CANCEL, bufferProgress);
                }
            });
        }

        @Override
        public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Loads without a media time carry no position, so they produce no progress event.
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) {
                return;
            }

            float progress = 0.0F;
            // Progress is the loaded chunk's start over the total duration, for example 30000 /
            // 120000 = 0.25. It stays 0 until isReady holds.
            if (isReady()) {
                progress = 1.0F * mediaLoadData.mediaStartTimeMs / getDurationMs2();
            }

            logger.debug(StringHelper.newBuilder("onLoadData: ").append(Math.round(bufferProgress * 100)).append("%").toString());

            for (ExoListener listener : extraListeners) {
                bufferProgress = progress;
                listener.onLoadData(BufferState.BUFFER_END, progress);
            }

            final float progress1 = progress;
            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    bufferProgress = progress1;
                    listener.onLoadData(BufferState.BUFFER_END, progress1);
                }
            });
        }

        @Override
        public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException e, boolean wasCanceled) {
            handler.removeCallbacks(retryRunnable);
            logger.debug(StringHelper.newBuilder("onLoadData: ").append(Math.round(bufferProgress * 100)).append("%").toString());

            for (ExoListener listener : extraListeners) {
                listener.onLoadData(BufferState.BUFFER_ERROR, bufferProgress);
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onLoadData(BufferState.BUFFER_ERROR, bufferProgress);
                }
            });
        }

        @Override
        public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
            // Same computation as onLoadCompleted, reported as BUFFER_START.
            if (C.TIME_UNSET == mediaLoadData.mediaStartTimeMs) {
                return;
            }

            float progress = 0.0F;
            if (isReady()) {
                progress = 1.0F * mediaLoadData.mediaStartTimeMs / getDurationMs2();
            }

            logger.debug(StringHelper.newBuilder("onLoadData: ").append(Math.round(bufferProgress * 100)).append("%").toString());

            for (ExoListener listener : extraListeners) {
                bufferProgress = progress;
                listener.onLoadData(BufferState.BUFFER_START, progress);
            }

            final float progress1 = progress;
            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    bufferProgress = progress1;
                    listener.onLoadData(BufferState.BUFFER_START, progress1);
                }
            });
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            logger.error("onLoadingChanged--->" + isLoading);
            // Cancels the retry as soon as loading starts or stops, then reports BUFFER_LOADING
            // with the last known progress.
            handler.removeCallbacks(retryRunnable);
            logger.debug(StringHelper.newBuilder("onLoadData: ").append(Math.round(bufferProgress * 100)).append("%").toString());

            for (ExoListener listener : extraListeners) {
                listener.onLoadData(BufferState.BUFFER_LOADING, bufferProgress);
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onLoadData(BufferState.BUFFER_LOADING, bufferProgress);
                }
            });
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // With the retry cancelled, the player stays in PLAY_ERROR until a caller reloads or
            // prepares again; prepareAt accepts that state.
            handler.removeCallbacks(retryRunnable);
            playState = PlayState.PLAY_ERROR;
            logger.error(StringHelper.newBuilder("onError(code: ").append(error.type).append(", e: ").append(error).append(").").toString());

            for (ExoListener listener : extraListeners) {
                listener.onError(error.type, error);
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onError(error.type, error);
                }
            });
        }

        @Override
        public void onPlayerStateChanged(boolean playerReady, int playerState) {
            // The numbers are ExoPlayer playback states: 1 idle, 2 buffering, 3 ready, 4 ended.
            switch (playerState) {
                case 1:
                    // STATE_IDLE.
                    if (PlayState.PLAY_RESET == playState) {
                        handler.removeCallbacks(retryRunnable);
                        logger.error("onReset().");

                        for (ExoListener listener : extraListeners) {
                            listener.onReset();
                        }

                        handler.post(() -> {
                            for (ExoListener listener : handlerListeners) {
                                listener.onReset();
                            }
                        });
                    }
                    break;

                case 2:
                    // STATE_BUFFERING.
                    logger.debug(StringHelper.newBuilder("onBuffering: ").append(!buffering).toString());
                    // Reports buffering only on the false-to-true edge; the READY branch reports
                    // the opposite edge.
                    if (!buffering) {
                        buffering = true;

                        for (ExoListener listener : extraListeners) {
                            listener.onBuffering(buffering);
                        }

                        handler.post(() -> {
                            for (ExoListener listener : handlerListeners) {
                                listener.onBuffering(true);
                            }
                        });
                    }

                    // Buffering within 100 ms of the end falls through into the completion case.
                    // With a duration of 60000 and a position of 59950 the gap is 50, so it
                    // completes; at 59800 the gap is 200 and it breaks.
                    if (Math.abs(getPositionMs() - getDurationMs2()) > 100) {
                        break;
                    }
                    // Buffering at the very end is treated as completion.

                case 4:
                    // STATE_ENDED.
                    if (PlayState.PLAY_START == playState) {
                        playState = PlayState.PLAY_COMPLETE;
                        // Clearing seekPositionMs lets isPlaybackEnded return true, and
                        // setPlayWhenReady(false) keeps the player from running on.
                        seekPositionMs = 0L;
                        player.setPlayWhenReady(false);
                        logger.error("onCompletion().");

                        for (ExoListener listener : extraListeners) {
                            listener.onCompletion();
                        }

                        handler.post(() -> {
                            for (ExoListener listener : handlerListeners) {
                                listener.onCompletion();
                            }
                        });

                        // start sees isPlaybackEnded and seeks to 0 first, which gives a loop; a
                        // configured bufferMonitor turns this off.
                        if (restartOnComplete && bufferMonitor == null) {
                            logger.error("onStart().");
                            start();

                            for (ExoListener listener : extraListeners) {
                                listener.onStart();
                            }

                            handler.post(() -> {
                                for (ExoListener listener : handlerListeners) {
                                    listener.onStart();
                                }
                            });
                        }
                    }
                    break;

                case 3:
                    // STATE_READY.
                    dispatchPrepared();

                    logger.debug(StringHelper.newBuilder("onBuffering: ").append(!buffering).toString());
                    if (buffering) {
                        buffering = false;

                        for (ExoListener listener : extraListeners) {
                            listener.onBuffering(buffering);
                        }

                        handler.post(() -> {
                            for (ExoListener listener : handlerListeners) {
                                listener.onBuffering(false);
                            }
                        });
                    }
                    break;
            }

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
        }

        @Override
        public void onSeekProcessed() {
            // getPositionMs is recomputed on each call, including inside the posted lambda, so
            // handler listeners receive the position at the time the lambda runs.
            logger.debug(StringHelper.newBuilder("onSeeked: ").append(getPositionMs()).toString());

            for (ExoListener listener : extraListeners) {
                listener.onSeeked(getPositionMs());
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onSeeked(getPositionMs());
                }
            });
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            // Empty timelines, as after stop, produce no event, but dispatchPrepared is still
            // tried.
            if (!timeline.isEmpty()) {

                for (ExoListener listener : extraListeners) {
                    listener.onTimelineChanged();
                }

                handler.post(() -> {
                    for (ExoListener listener : handlerListeners) {
                        listener.onTimelineChanged();
                    }
                });
            }

            // dispatchPrepared also needs a seekable current window, which depends on the
            // timeline, so it is tried on every timeline change as well as on STATE_READY.
            dispatchPrepared();
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            // New tracks get new renderer mappings, so the stored enable flags are applied again.
            applyRendererOverrides();
        }

        @Override
        public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        }

        @Override
        public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        }

        @Override
        public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                        MediaLoadData mediaLoadData) {
        }

    }

    /**
     * Forwards first-frame and size events with the same two-stage delivery as
     * PlaybackEventListener; rotation and pixel ratio are dropped.
     */
    public final class VideoSizeListener implements VideoListener {

        @Override
        public void onRenderedFirstFrame() {
            logger.error("onRendFirstFrame().");

            for (ExoListener listener : extraListeners) {
                listener.onRendFirstFrame();
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onRendFirstFrame();
                }
            });
        }

        @Override
        public void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            logger.error("onVideoSizeChanged(width: " + width + ", height: " + height + ").");

            for (ExoListener listener : extraListeners) {
                listener.onVideoSizeChanged(width, height);
            }

            handler.post(() -> {
                for (ExoListener listener : handlerListeners) {
                    listener.onVideoSizeChanged(width, height);
                }
            });
        }

    }

    @Override
    public void configureProgress(@IntRange(from = 0) int updateProgressInterval, Player2.PositionListener listener) {
        ensureProgressTracker();
        progressTracker.setUpdateInterval(updateProgressInterval);
        progressTracker.setPositionListener(listener);
    }

    @Override
    public void attachPositionMonitor(PositionMonitor.Callback extraPositionListener) {
        ensureProgressTracker();
        new PositionMonitor(this, progressTracker, extraPositionListener);
    }

    @Override
    public void setAssetPath(String assetName) {
        // Only used when no clips are queued, because prepareAt prefers mediaItems over uri.
        uri = Uri.parse("asset:///" + assetName);
    }

    @Override
    public void addMediaItems(@NonNull MediaClip... mediaItems) {
        // Appends to the queue; it takes effect on the next prepare, and setMediaUrl clears it.
        this.mediaItems.addAll(Arrays.asList(mediaItems));
    }

    @Override
    public boolean hasSameMediaItems(@NonNull MediaClip... mediaItems) {
        if (mediaItems.length == this.mediaItems.size()) {
            for (int i = 0; i < this.mediaItems.size(); ++i) {
                if (!mediaItems[i].equals(this.mediaItems.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public MediaClip getMediaItem(@IntRange(from = 0) int itemIndex) {
        // Returns null for an index past the end instead of throwing.
        return itemIndex < mediaItems.size() ? mediaItems.get(itemIndex) : null;
    }

    @Override
    public void configureBufferMonitor(long minBufferMs, long maxBufferMs, int bufferTrigger) {
        ensureProgressTracker();
        if (null == bufferMonitor) {
            bufferMonitor = new BufferMonitor(this, progressTracker,
                    minBufferMs, maxBufferMs, bufferTrigger);
        } else {
            bufferMonitor.update(minBufferMs, maxBufferMs, bufferTrigger);
        }
    }

    @Override
    public void setRestartOnComplete(boolean restartOnComplete) {
        this.restartOnComplete = restartOnComplete;
    }

    /**
     * A fresh factory is built for each source. Loading is re-checked every 1 MiB (1 * 1024 * 1024
     * = 1048576 bytes), and each load may be retried 5 times.
     */
    public final ExtractorMediaSource.Factory createSourceFactory() {
        return new ExtractorMediaSource.Factory(dataSourceProvider.getDataSourceFactory())
                .setExtractorsFactory(new DefaultExtractorsFactory())
                .setContinueLoadingCheckIntervalBytes(1 * 1024 * 1024)
                .setMinLoadableRetryCount(5);
    }

    @Override
    public void setCachePath(String cacheFileName) {
        dataSourceProvider.setCachePath(cacheFileName);
    }

    @Override
    public void setMediaUrl(@NonNull String url) {
        mediaItems.clear();

        if (url.startsWith("http://") || url.startsWith("https://")) {
            dataSourceProvider.setRemoteUrl(url);
        }
        // An end of Long.MIN_VALUE equals ExoPlayer's C.TIME_END_OF_SOURCE, so the clip runs from
        // 0 to the end of the media.
        mediaItems.add(new MediaClip(url, 0L, Long.MIN_VALUE));
        // Stopping here makes the next prepare build a source from the new clip instead of keeping
        // the old playback.
        stop();
    }

    @Override
    public void flushLog() {
        // Turns the logger off through disable; nothing is written out here.
        logger.disable();
    }

    @Override
    public void seekTo(long positionMs) {
        if (!isSeekable()) {
            return;
        }

        Timeline timeline = player.getCurrentTimeline();
        int windowIndex = 0;
        long startMs = 0L;

        while (windowIndex < timeline.getWindowCount()
                && startMs + timeline.getWindow(windowIndex, window).getDurationMs() <= positionMs) {
            startMs += timeline.getWindow(windowIndex, window).getDurationMs();
            ++windowIndex;
        }
        // A position at or past the total length clamps to the last window. With the windows
        // above, 40000 becomes window 1 with an offset of 30000.
        if (windowIndex >= timeline.getWindowCount()) {
            --windowIndex;
            startMs -= timeline.getWindow(windowIndex, window).getDurationMs();
        }

        player.seekTo(windowIndex, positionMs - startMs);
        // Recorded as the global position so that reload resumes from here and isPlaybackEnded
        // stays false until completion clears it.
        seekPositionMs = positionMs;

        logger.error(StringHelper.concatLong("seek: ", positionMs));

        for (ExoListener listener : allListeners) {
            listener.seek(positionMs);
        }
    }

    @Override
    public void setSurface(@Nullable Surface surface) {
        logger.error(StringHelper.newBuilder("setSurface()--->").append(surface != null ? surface.toString() : "null").toString());

        SimpleExoPlayer player = this.player;
        this.surface = surface;
        player.setVideoSurface(surface);
    }

    @Override
    public boolean prepareAt(final long startPositionMs) {
        if (PlayState.PLAY_PREPARING != playState && PlayState.PLAY_PREPARED != playState) {
            this.startPositionMs = startPositionMs;
            this.seekPositionMs = startPositionMs;

            handler.removeCallbacks(retryRunnable);

            if (!mediaItems.isEmpty() || uri != null) {
                logger.start();

                MediaSource source;
                ExtractorMediaSource mediaSource;
                if (!mediaItems.isEmpty()) {
                    // Each clip becomes an extractor source trimmed by ClippingMediaSource to its
                    // start and end (ms converted to µs), and the clips play back to back in list
                    // order.
                    source = new ConcatenatingMediaSource();

                    for (MediaClip item : mediaItems) {
                        mediaSource = createSourceFactory().createMediaSource(Uri.parse(item.path));
                        // The event listener is attached to the inner extractor source, so load
                        // callbacks reach PlaybackEventListener for every clip.
                        mediaSource.addEventListener(handler, playerListener);
                        ((ConcatenatingMediaSource) source).addMediaSource(new ClippingMediaSource(mediaSource, C.msToUs(item.startMs), C.msToUs(item.endMs)));
                    }
                } else {
                    source = createSourceFactory().createMediaSource(uri);
                    mediaSource = (ExtractorMediaSource) source;
                    mediaSource.addEventListener(handler, playerListener);
                }

                // Both flags reset the position and state, so the player starts over from the new
                // source; the requested start position is applied later in dispatchPrepared.
                player.prepare(source, true, true);
                playState = PlayState.PLAY_PREPARING;

                // The retry waits 1000 ms normally, or 10000 ms if any clip path fails
                // FileUtils.areValidPaths. With only a uri the list is empty, so it waits 1000 ms.
                int retreatMs = 1000;
                for (MediaClip item : mediaItems) {
                    if (!FileUtils.areValidPaths(item.path)) {
                        retreatMs = 10000;
                        break;
                    }
                }
                handler.postDelayed(retryRunnable, retreatMs);

                logger.error(StringHelper.concatLong("prepare: ", startPositionMs));
                for (ExoListener listener : allListeners) {
                    listener.prepare(startPositionMs);
                }

                return true;
            }
        }
        return false;
    }

    @Override
    public void setScaleToFit(boolean scaleToFit) {
        if (scaleToFit) {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        } else {
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        }
    }

    @Override
    public void setVolume(@FloatRange(from = 0.0, to = 1.0) float volume) {
        player.setVolume(volume);
    }

    @Override
    public void setRendererEnabled(boolean videoEnabled, boolean audioEnabled, boolean textEnabled) {
        boolean anyChange = false;

        if (rendererEnabled[0] ^ videoEnabled) {
            rendererEnabled[0] = videoEnabled;
            anyChange = true;
        }

        if (rendererEnabled[1] ^ audioEnabled) {
            rendererEnabled[1] = audioEnabled;
            anyChange = true;
        }

        if (rendererEnabled[2] ^ textEnabled) {
            rendererEnabled[2] = textEnabled;
            anyChange = true;
        }

        if (anyChange) {
            applyRendererOverrides();
        }
    }

}
