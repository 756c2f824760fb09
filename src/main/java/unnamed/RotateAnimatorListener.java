package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evvimex.zishuo.ui.video.VideoPlayer;

/**
 * Puts the detail player's loading icon back upright when its spinning is cancelled.
 */
public class RotateAnimatorListener extends AnimatorListenerAdapter {
    public final VideoPlayer player;

    public RotateAnimatorListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        player.loadingIcon.setRotation(0f);
    }
}
