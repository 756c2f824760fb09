/*
 * Keeps the login screen's background video playing through surface changes and pauses. It reads
 * and writes the activity's videoPlayer and enterTime fields: onPause saves the playback position,
 * and onStart seeks back to it.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.Surface;

import com.selnelio.ui.custom.player.MediaMonitor;

import com.evvimex.zishuo.ui.usercenter.ActLogin;

public class LoginVideoListener extends MediaMonitor {

    public final ActLogin activity;

    public LoginVideoListener(ActLogin activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceChanged(@Nullable Surface surface) {
        activity.logger.error("------------onSurfaceChanged------------");
        // Starts playback only when a non-null surface arrives and the player is idle, so a video
        // that is already running is not restarted.
        if (activity.videoPlayer != null && !activity.videoPlayer.isPlaying() && null != surface) {
            activity.videoPlayer.start();
        }
    }

    @Override
    public void onPause() {
        activity.enterTime = activity.videoPlayer.getCurrentPosition();
        activity.logger.error("pause_process:" + activity.enterTime);
    }

    @Override
    public void onStart() {
        activity.logger.error("process:" + activity.enterTime);
        // A saved position of 0 means there is nothing to restore. Resetting it after the seek
        // stops a later onStart with no pause in between from seeking again.
        if (activity.enterTime > 0) {
            activity.videoPlayer.seekTo((int) activity.enterTime);
            activity.enterTime = 0;
        }
    }

    @Override
    public void onRelease() {
    }

}
