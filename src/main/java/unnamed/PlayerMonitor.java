package unnamed;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evvimex.zishuo.model.MVideo;
import com.evvimex.zishuo.ui.main.discovery.AdapterVideoPager;
import com.selnelio.ui.custom.player.MediaException;
import com.selnelio.ui.custom.player.MediaMonitor;

/**
 * Player events of one page of the video pager: the spinner while loading, start on the selected
 * page once prepared, a play counted from position 0, and a failed source (error code -1) handed
 * to the page callback, at once on the selected page or when its page is next selected.
 */
public class PlayerMonitor extends MediaMonitor {

    public final AdapterVideoPager adapter;
    public final AdapterVideoPager.VH holder;
    public final MVideo item;

    public PlayerMonitor(AdapterVideoPager adapter, AdapterVideoPager.VH holder, MVideo item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        if (holder.loadingAnimator == null) {
            // One full turn every 1000 ms until cancelled.
            holder.loadingAnimator = ObjectAnimator.ofFloat(holder.ivLoading, "rotation", 0f, 360f);
            holder.loadingAnimator.setInterpolator(new LinearInterpolator());
            holder.loadingAnimator.setDuration(1000);
            holder.loadingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
    }

    @Override
    public void onLoadingChanged(boolean start) {
        holder.ivLoading.setVisibility(start ? View.VISIBLE : View.GONE);
        if (start) {
            holder.loadingAnimator.start();
        } else {
            holder.loadingAnimator.cancel();
        }
    }

    @Override
    public void onPrepared() {
        if (holder.getPosition() == adapter.getCurrentPosition()) {
            holder.videoPlayer.start();
        } else {
            holder.videoPlayer.pause();
        }
    }

    @Override
    public void onStarted() {
        if (holder.videoPlayer.getCurrentPosition() == 0) {
            item.addPlays++;
        }
    }

    @Override
    public void onError(MediaException e) {
        if (adapter.pendingPosition != holder.getPosition() && e.getErrorCode() == -1) {
            adapter.pendingPosition = holder.getPosition();
            if (holder.getPosition() == adapter.getCurrentPosition()) {
                adapter.pageCallback.onItemFailed(holder.getPosition());
                adapter.pendingPosition = -1;
            }
        }
    }
}
