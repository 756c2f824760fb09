/*
 * Base callback for the ExoPlayer wrapper, with empty bodies. It mixes event methods such as
 * onPrepared, onBuffering and onCompletion with command-named hooks such as start, pause, seek and
 * prepare. LoopRange's inner listener overrides onCompletion, onPrepared and reset.
 */
package com.selnelio.ui.custom.player.exo;

import com.selnelio.ui.custom.player.BufferState;

public class ExoListener {
    public void onPrepared() {
    }

    public void onRendFirstFrame() {
    }

    public void onStart() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void onReset() {
    }

    public void onBuffering(boolean buffering) {
        // fire video loading state
    }

    public void onCompletion() {
    }

    public void seek(long position) {
    }

    public void onSeeked(long position) {
    }

    public void onLoadData(BufferState state, float speed) {
        // fire video data buffering from sources
    }

    public void onVideoSizeChanged(int width, int height) {
    }

    public void onTimelineChanged() {

    }

    public void onError(int errorType, Exception e) {
    }

    public void prepare(long seek) {

    }
}
