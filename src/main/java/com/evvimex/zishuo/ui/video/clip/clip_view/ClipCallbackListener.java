/*
 * Callback that reports block slides and says whether a touch point lies in the scroll area.
 */
package com.evvimex.zishuo.ui.video.clip.clip_view;

public interface ClipCallbackListener {

    void onBlockSlide(int action, int mode, float offset, float length, float percent, int limit);

    boolean isInScrollArea(float downX, float downY);

}
