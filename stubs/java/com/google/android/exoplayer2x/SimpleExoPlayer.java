// Stands in for ExoPlayer's SimpleExoPlayer (not served): plays the prepared source's clips one after
// another through android.media.MediaPlayer and reports ExoPlayer's states and events.
package com.google.android.exoplayer2x;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2x.audio.AudioAttributes;
import com.google.android.exoplayer2x.source.ClippingMediaSource;
import com.google.android.exoplayer2x.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2x.source.ExtractorMediaSource;
import com.google.android.exoplayer2x.source.MediaSource;
import com.google.android.exoplayer2x.source.TrackGroupArray;
import com.google.android.exoplayer2x.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2x.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2x.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2x.upstream.RawResourceDataSource;
import com.google.android.exoplayer2x.video.VideoListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player, DefaultTrackSelector.InvalidationListener {
    /** Renderer order: video, audio, text. */
    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};
    /**
     * Clips end by polling the position every this many milliseconds, so playback can run past a
     * clip's end by about this long. ExoPlayer's ClippingMediaSource ends exactly there.
     */
    private static final int CLIP_END_CHECK_MS = 30;

    private final Context context;
    private final DefaultTrackSelector trackSelector;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();

    private final List<Clip> clips = new ArrayList<>();
    private Timeline timeline = Timeline.EMPTY;
    private MediaPlayer mediaPlayer;
    private boolean mediaPrepared;
    private int windowIndex;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean shuffleModeEnabled;
    private Surface surface;
    private float volume = 1f;
    private int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private int videoWidth;
    private int videoHeight;

    /** One clip of the prepared source: a window of the timeline. */
    private static final class Clip {
        final ExtractorMediaSource source;
        final long startMs;
        final long endMs; // C.TIME_END_OF_SOURCE: to the end
        long durationMs;

        Clip(ExtractorMediaSource source, long startMs, long endMs) {
            this.source = source;
            this.startMs = startMs;
            this.endMs = endMs;
            // An open-ended clip counts as 0 ms until its player is prepared. ExoPlayer reports
            // C.TIME_UNSET for an unknown duration.
            this.durationMs = endMs == C.TIME_END_OF_SOURCE ? 0 : Math.max(0, endMs - startMs);
        }
    }

    SimpleExoPlayer(Context context, DefaultTrackSelector trackSelector) {
        this.context = context.getApplicationContext();
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        trackSelector.init(this);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    /**
     * resetPosition and resetState are ignored, so each call restarts at clip 0 from position 0.
     * ExoPlayer keeps the current position when resetPosition is false.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        clips.clear();
        flatten(mediaSource, 0, C.TIME_END_OF_SOURCE);
        updateTimeline(Player.TIMELINE_CHANGE_REASON_RESET);
        openClip(0, 0);
    }

    /**
     * Only concatenating, clipping and extractor sources become clips. Any other MediaSource adds
     * nothing and so plays nothing here, unlike ExoPlayer, which plays any source.
     */
    private void flatten(MediaSource source, long startMs, long endMs) {
        if (source instanceof ConcatenatingMediaSource) {
            for (MediaSource child : ((ConcatenatingMediaSource) source).sources) flatten(child, startMs, endMs);
        } else if (source instanceof ClippingMediaSource) {
            ClippingMediaSource clipping = (ClippingMediaSource) source;
            flatten(clipping.mediaSource, C.usToMs(clipping.startPositionUs), C.usToMs(clipping.endPositionUs));
        } else if (source instanceof ExtractorMediaSource) {
            clips.add(new Clip((ExtractorMediaSource) source, Math.max(0, startMs), endMs));
        }
    }

    private void openClip(final int index, final long positionMs) {
        releaseMediaPlayer();
        windowIndex = index;
        if (index >= clips.size()) {
            setPlaybackState(STATE_ENDED);
            return;
        }
        final Clip clip = clips.get(index);
        setPlaybackState(STATE_BUFFERING);
        for (EventListener listener : listeners) listener.onLoadingChanged(true);
        clip.source.dispatchLoadStarted(index, positionMs, clip.durationMs);

        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mediaPlayer) return;
            mediaPrepared = true;
            long fullMs = Math.max(0, mp.getDuration());
            clip.durationMs = clip.endMs == C.TIME_END_OF_SOURCE
                    ? Math.max(0, fullMs - clip.startMs) : Math.min(clip.endMs, fullMs) - clip.startMs;
            clip.durationMs = Math.max(0, clip.durationMs);
            applyPlaybackParameters();
            applyRenderers();
            updateTimeline(Player.TIMELINE_CHANGE_REASON_PREPARED);
            clip.source.dispatchLoadCompleted(index, clip.durationMs, clip.durationMs);
            for (EventListener listener : listeners) listener.onLoadingChanged(false);
            mp.seekTo((int) (clip.startMs + positionMs));
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // The reported tracks are fixed, not read from the media: one video group when the
            // clip has a picture, one audio group, no text group, and placeholder arrays for
            // onTracksChanged.
            trackSelector.setMappedTrackInfo(new MappingTrackSelector.MappedTrackInfo(new TrackGroupArray[]{
                    new TrackGroupArray(videoWidth > 0 ? 1 : 0), new TrackGroupArray(1), TrackGroupArray.EMPTY}));
            for (EventListener listener : listeners) {
                listener.onTracksChanged(new TrackGroupArray(2), new TrackSelectionArray(RENDERER_TYPES.length));
            }
            setPlaybackState(STATE_READY);
            if (playWhenReady) startMediaPlayer();
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) onClipEnded();
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) onError(new IOException("MediaPlayer error " + what + "/" + extra));
            return true;
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp != mediaPlayer) return;
            for (EventListener listener : listeners) listener.onSeekProcessed();
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mp != mediaPlayer) return;
            videoWidth = width;
            videoHeight = height;
            // Rotation is always 0 and pixel ratio always 1 here. ExoPlayer passes the stream's
            // values.
            for (VideoListener listener : videoListeners) listener.onVideoSizeChanged(width, height, 0, 1f);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (mp == mediaPlayer && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (VideoListener listener : videoListeners) listener.onRenderedFirstFrame();
            }
            return false;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mediaPlayer) clip.source.dispatchLoadCompleted(index, clip.durationMs * percent / 100, clip.durationMs);
        });
        try {
            setDataSource(player, clip.source.open());
            player.setAudioAttributes(audioAttributes.getAudioAttributesV21());
            player.setVolume(volume, volume);
            player.setVideoScalingMode(videoScalingMode);
            if (surface != null && !isRendererDisabled(0)) player.setSurface(surface);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            clip.source.dispatchLoadError(index, e instanceof IOException ? (IOException) e : new IOException(e));
            onError(e instanceof IOException ? (IOException) e : new IOException(e));
        }
    }

    private void setDataSource(MediaPlayer player, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            player.setDataSource(scheme == null ? uri.toString() : uri.getPath());
        } else if ("asset".equals(scheme)) {
            AssetFileDescriptor fd = context.getAssets().openFd(uri.getPath().substring(1));
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } else if (RawResourceDataSource.RAW_RESOURCE_SCHEME.equals(scheme)) {
            AssetFileDescriptor fd = context.getResources().openRawResourceFd(
                    Integer.parseInt(uri.getLastPathSegment()));
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            player.setDataSource(uri.toString());
        } else {
            player.setDataSource(context, uri);
        }
    }

    private void onClipEnded() {
        handler.removeCallbacks(clipEndCheck);
        if (windowIndex + 1 < clips.size()) {
            openClip(windowIndex + 1, 0);
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_PERIOD_TRANSITION);
            }
        } else {
            setPlaybackState(STATE_ENDED);
        }
    }

    private void onError(IOException e) {
        handler.removeCallbacks(clipEndCheck);
        releaseMediaPlayer();
        setPlaybackState(STATE_IDLE);
        // Every failure, including runtime ones from setup, is reported as TYPE_SOURCE. ExoPlayer
        // gives renderer and unexpected failures their own types.
        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
        for (EventListener listener : listeners) listener.onPlayerError(error);
    }

    /** Ends a clip at its end position while it plays. */
    private final Runnable clipEndCheck = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !mediaPrepared || !playWhenReady) return;
            Clip clip = clips.get(windowIndex);
            if (clip.endMs != C.TIME_END_OF_SOURCE && mediaPlayer.getCurrentPosition() >= clip.endMs) {
                mediaPlayer.pause();
                onClipEnded();
            } else {
                handler.postDelayed(this, CLIP_END_CHECK_MS);
            }
        }
    };

    private void startMediaPlayer() {
        if (mediaPlayer != null && mediaPrepared && playbackState == STATE_READY) {
            mediaPlayer.start();
            handler.removeCallbacks(clipEndCheck);
            handler.postDelayed(clipEndCheck, CLIP_END_CHECK_MS);
        }
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, state);
    }

    private void updateTimeline(int reason) {
        long[] durations = new long[clips.size()];
        boolean[] seekable = new boolean[clips.size()];
        for (int i = 0; i < clips.size(); i++) {
            durations[i] = clips.get(i).durationMs;
            seekable[i] = i != windowIndex || mediaPrepared;
        }
        timeline = clips.isEmpty() ? Timeline.EMPTY : new Timeline(durations, seekable);
        for (EventListener listener : listeners) listener.onTimelineChanged(timeline, null, reason);
    }

    private void releaseMediaPlayer() {
        handler.removeCallbacks(clipEndCheck);
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            player.release();
        }
        mediaPrepared = false;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            startMediaPlayer();
        } else if (mediaPlayer != null && mediaPrepared && mediaPlayer.isPlaying()) {
            handler.removeCallbacks(clipEndCheck);
            mediaPlayer.pause();
        }
        for (EventListener listener : listeners) listener.onPlayerStateChanged(playWhenReady, playbackState);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void seekTo(int windowIndex, long positionMs) {
        // An index outside the clips is ignored here. ExoPlayer throws
        // IllegalSeekPositionException for a non-empty timeline.
        if (windowIndex < 0 || windowIndex >= clips.size()) return;
        if (windowIndex != this.windowIndex || mediaPlayer == null) {
            openClip(windowIndex, Math.max(0, positionMs));
            for (EventListener listener : listeners) listener.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
            return;
        }
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY);
        }
        // A seek within the current clip before it is prepared is dropped here. ExoPlayer keeps it
        // and applies it once ready.
        if (mediaPrepared) {
            mediaPlayer.seekTo((int) (clips.get(windowIndex).startMs + Math.max(0, positionMs)));
            for (EventListener listener : listeners) listener.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK);
        }
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public int getCurrentWindowIndex() {
        return Math.min(windowIndex, Math.max(0, clips.size() - 1));
    }

    public long getCurrentPosition() {
        if (playbackState == STATE_ENDED && windowIndex < clips.size()) return clips.get(windowIndex).durationMs;
        if (mediaPlayer == null || !mediaPrepared) return 0;
        Clip clip = clips.get(windowIndex);
        return Math.max(0, Math.min(mediaPlayer.getCurrentPosition() - clip.startMs, clip.durationMs));
    }

    public boolean isCurrentWindowSeekable() {
        return !timeline.isEmpty() && mediaPrepared;
    }

    /**
     * Only stores the flag and notifies. Clips still play in list order, unlike ExoPlayer, which
     * plays a shuffled order when this is enabled.
     */
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        if (this.shuffleModeEnabled == shuffleModeEnabled) return;
        this.shuffleModeEnabled = shuffleModeEnabled;
        for (EventListener listener : listeners) listener.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    public void stop(boolean reset) {
        releaseMediaPlayer();
        if (reset) {
            clips.clear();
            windowIndex = 0;
            timeline = Timeline.EMPTY;
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(timeline, null, Player.TIMELINE_CHANGE_REASON_RESET);
            }
        }
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        clips.clear();
        timeline = Timeline.EMPTY;
        playbackState = STATE_IDLE;
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null && !isRendererDisabled(0)) mediaPlayer.setSurface(surface);
    }

    public void clearVideoSurface() {
        setVideoSurface(null);
    }

    public void setVideoScalingMode(int videoScalingMode) {
        this.videoScalingMode = videoScalingMode;
        if (mediaPlayer != null && mediaPrepared) mediaPlayer.setVideoScalingMode(videoScalingMode);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyRenderers();
    }

    public float getVolume() {
        return volume;
    }

    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters == null ? PlaybackParameters.DEFAULT : playbackParameters;
        applyPlaybackParameters();
        for (EventListener listener : listeners) listener.onPlaybackParametersChanged(this.playbackParameters);
    }

    private void applyPlaybackParameters() {
        if (mediaPlayer != null && mediaPrepared) {
            boolean playing = mediaPlayer.isPlaying();
            mediaPlayer.setPlaybackParams(new PlaybackParams()
                    .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
            // setPlaybackParams starts a paused player when the speed is not 0
            if (!playing && mediaPlayer.isPlaying()) mediaPlayer.pause();
        }
    }

    public AudioAttributes getAudioAttributes() {
        return audioAttributes;
    }

    /** Applies to the clips opened after the call (the platform player takes them before preparing). */
    public void setAudioAttributes(AudioAttributes audioAttributes) {
        this.audioAttributes = audioAttributes;
    }

    public Format getVideoFormat() {
        return videoWidth > 0 && videoHeight > 0 ? new Format(videoWidth, videoHeight) : null;
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    public int getRendererType(int index) {
        return RENDERER_TYPES[index];
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        applyRenderers();
    }

    private boolean isRendererDisabled(int index) {
        return trackSelector.getParameters().getRendererDisabled(index);
    }

    /** A disabled video renderer drops the surface, a disabled audio renderer mutes. */
    private void applyRenderers() {
        if (mediaPlayer == null) return;
        float v = isRendererDisabled(1) ? 0f : volume;
        mediaPlayer.setVolume(v, v);
        if (mediaPrepared) mediaPlayer.setSurface(isRendererDisabled(0) ? null : surface);
    }
}
