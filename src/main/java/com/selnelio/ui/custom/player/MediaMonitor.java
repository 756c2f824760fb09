/*
 * Sets out the player events a UI-level observer can receive. They cover lifecycle steps from
 * onStart through onReset, playback data (first frame, completion, seek, timed text, buffering,
 * cache and progress), view events (size, surface, gestures, controller and fullscreen) and error
 * and network alerts.
 */
package com.selnelio.ui.custom.player;

import android.media.TimedText;
import android.view.MotionEvent;
import android.view.Surface;

import com.selnelio.tools.NetworkState;

/**
 * Base player callback with no-op methods, so subclasses override only the events they need.
 * onPlayButtonVisibility returns false unless overridden.
 */
public abstract class MediaMonitor {
    public void onInit() {
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onGesture(MotionEvent event, boolean isOutsideGesture, boolean isInsideGesture) {
    }

    public void onControllerVisibilityChanged(boolean defalt) {
    }

    public void onSurfaceChanged(Surface surface) {
    }

    /**
     * The unused warning is suppressed because the default body never reads playing.
     */
    @SuppressWarnings("unused")
    public boolean onPlayButtonVisibility(boolean playing) {
        return false;
    }

    public void onRotateAndFullscreen(int width, boolean full) {
    }

    public void onStart() {
    }

    public void onPreparing() {
    }

    public void onPrepared() {
    }

    public void onStarted() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRelease() {
    }

    public void onReset() {
    }

    public void onFirstFrame() {
    }

    public void onComplete() {
    }

    public void onSeek(long position) {
    }

    public void timedText(TimedText text) {
    }

    /**
     * Carries the same BufferState and speed pair as ExoListener.onLoadData.
     */
    public void onBuffering(BufferState state, float speed) {
    }

    public void cachedUpdate(CacheState state, int progress) {
    }

    /**
     * Position and duration come as longs, while percent is a float computed elsewhere.
     */
    public void onProgress(float percent, long current, long duration) {
    }

    public void onLoadingChanged(boolean start) {
    }

    public void onError(MediaException e) {
    }

    public void onNetworkAlert(NetworkState state, Runnable toggler) {
    }

    public void onFullscreenClosed() {
    }
}
