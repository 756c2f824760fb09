package com.selnelio.ui.custom.player;

import android.media.TimedText;
import android.view.MotionEvent;
import android.view.Surface;

import com.selnelio.tools.NetworkState;

/**
 * Base player callback with no-op methods, so subclasses override only the events they need.
 * onPlayBtnChanged returns false unless overridden.
 */
public abstract class MediaMonitor {
    public void init() {
    }

    public void sizeChanged(int width, int height) {
    }

    public void onClick(MotionEvent event, boolean isFullScreen, boolean isPlaying) {
    }

    public void onPadChanged(boolean defalt) {
    }

    public void onSurfaceChanged(Surface surface) {
    }

    @SuppressWarnings("unused")
    public boolean onPlayBtnChanged(boolean playing) {
        return false;
    }

    public void fullScreen(int width, boolean full) {
    }

    public void onStart() {
    }

    public void preparing() {
    }

    public void prepared() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void release() {
    }

    public void reset() {
    }

    public void onRendFirstFrame() {
    }

    public void completion() {
    }

    public void seekTo(long position) {
    }

    public void timedText(TimedText text) {
    }

    public void bufferUpdate(BufferState state, float speed) {
    }

    public void cachedUpdate(CacheState state, int progress) {
    }

    public void progress(float percent, long current, long duration) {
    }

    public void loadUpdate(boolean start) {
    }

    public void error(MediaException e) {
    }

    public void networkAlert(NetworkState state, Runnable toggler) {
    }

    public void onClose() {
    }
}
