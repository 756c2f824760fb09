/*
 * Starts the VIP page's player only when a new non-null surface arrives and the player exists but
 * is not playing. A null surface, a missing player or one already playing is left alone, so
 * repeated surface changes do not restart a running video.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.view.Surface;

import com.selnelio.ui.custom.player.MediaMonitor;

import com.evvimex.zishuo.ui.usercenter.ActVipCenter;

/**
 * Keeps the VIP page's background video playing once its surface exists.
 */
public class VipVideoMonitor extends MediaMonitor {

    public final ActVipCenter activity;

    public VipVideoMonitor(ActVipCenter activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceChanged(@Nullable Surface surface) {
        if (activity.videoPlayer != null && !activity.videoPlayer.isPlaying() && null != surface) {
            activity.videoPlayer.start();
        }
    }
}
