/*
 * When the controller's fade-out animation ends, hides the player's controller layout; the start
 * and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.evvimex.zishuo.ui.video.VideoPlayer;

/**
 * End of the detail player's controller fade-out: the controller is left hidden.
 */
public class HideAnimationListener implements Animation.AnimationListener {
    public final VideoPlayer player;

    public HideAnimationListener(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the faded controller no longer takes layout space.
        player.controllerLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
