package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.ViewGroup;

import com.selnelio.ui.custom.player.ExoPlayerView;

/**
 * End of the player's fullscreen exit: the player goes back from the fullscreen container into
 * its own view, the window leaves fullscreen and the video layout is updated.
 */
public class FullscreenExitListener extends AnimatorListenerAdapter {
    public final ExoPlayerView playerView;

    public FullscreenExitListener(ExoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        new SceneTransform(playerView.playerContainer).resetTransform();
        playerView.fullscreenContainer.removeAllViews();
        playerView.fullscreenContainer.setBackgroundColor(Color.TRANSPARENT);
        playerView.container.removeAllViews();
        playerView.container.addView(playerView.playerContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (null != playerView.activityBinder) {
            ViewUtils.setFullScreen(playerView.activityBinder.getTheActivity(), false, false);
        }
        playerView.updateVideoLayout();
    }
}
