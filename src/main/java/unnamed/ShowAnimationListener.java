/*
 * Listens to an animation of the detail player's controller. When the animation ends, it sets the
 * controller layout to VISIBLE so it stays on screen. Start and repeat events do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evvimex.zishuo.ui.video.VideoPlayer;

/**
 * End of the detail player's controller fade-in: the controller is left shown.
 */
public class ShowAnimationListener implements Animation.AnimationListener {
    public final VideoPlayer player;

    public ShowAnimationListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        player.controllerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
