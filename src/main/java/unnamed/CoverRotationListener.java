package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.evvimex.zishuo.ui.music.MusicDetailAdapter;

/**
 * Puts the row's play/pause cover back upright when its spinning is cancelled.
 */
public class CoverRotationListener extends AnimatorListenerAdapter {
    public final MusicDetailAdapter.VH holder;

    public CoverRotationListener(MusicDetailAdapter.VH holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        holder.ivCoverOpera.setRotation(0f);
    }
}
