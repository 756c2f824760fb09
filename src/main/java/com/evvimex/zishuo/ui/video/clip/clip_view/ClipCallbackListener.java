package com.evvimex.zishuo.ui.video.clip.clip_view;

/**
 * Receives pick block slides and decides which touch points may drive gesture scrolling.
 */
public interface ClipCallbackListener {

    void onBlockSlide(int hand, int origin, float offset, float origin1, float origin2, int duration);

    boolean isInScrollArea(float downX, float downY);

}
