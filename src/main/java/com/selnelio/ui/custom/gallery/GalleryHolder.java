/*
 * Holds the three views of one gallery page (an image, a video player and a loading indicator),
 * looked up once from the item layout; showLoad and hideLoad toggle the indicator, hiding it with
 * GONE so it gives up its layout space.
 */
package com.selnelio.ui.custom.gallery;

import android.view.View;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.loading.LoadingView;
import com.selnelio.ui.custom.pager.PagerHolder;
import com.selnelio.ui.custom.player.ExoPlayerView;

public final class GalleryHolder extends PagerHolder<GalleryFile> {

    public final PinchImageView imageView;
    public final ExoPlayerView playerView;
    public final LoadingView loadingView;

    GalleryHolder(View itemView) {
        super(itemView);
        imageView = (PinchImageView) itemView.findViewById(R.id.iv_thumb);
        playerView = (ExoPlayerView) itemView.findViewById(R.id.player_view);
        loadingView = (LoadingView) itemView.findViewById(R.id.loading_view);
    }

    public void showLoad() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoad() {
        loadingView.setVisibility(View.GONE);
    }
}
