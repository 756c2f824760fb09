/*
 * Pager adapter for gallery pages of GalleryFile items, inflating one shared layout for every item
 * type. Each page step (create, update, select, deselect) runs the base behaviour first and then
 * passes the holder to the optional GalleryListener. On update the item's type decides whether the
 * image view or the video player is visible, and only image pages get click handlers.
 */
package com.selnelio.ui.custom.gallery;

import android.content.Context;
import android.view.View;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.gallery.callback.GalleryListener;
import com.selnelio.ui.custom.pager.ViewPagerAdapter;

public final class GalleryPagerAdapter extends ViewPagerAdapter<GalleryFile, GalleryHolder> {

    private GalleryListener mListener;

    GalleryPagerAdapter(Context context) {
        super(context);
    }

    @Override
    protected int bindLayout(int type) {
        return R.layout.ui_gallery_item_image_video;
    }

    @Override
    protected GalleryHolder onCreateHolder(int type, View itemView) {
        return new GalleryHolder(itemView);
    }

    @Override
    protected void onItemUpdate(GalleryHolder holder, GalleryFile item, int position) {
        super.onItemUpdate(holder, item, position);
        initView(holder);
        if (mListener != null) {
            mListener.onGalleryItemUpdate(holder);
        }
    }

    /**
     * Types 0 and 1 show the image and wire clicks; type 2 shows the player with no click handler;
     * any other type leaves visibility as it was. A new ClickListener bound to this holder is made
     * on every update.
     */
    private void initView(GalleryHolder holder) {
        ClickListener clickListener = new ClickListener(holder);
        switch (holder.getItem().type) {
            // 图片
            case 0:
            case 1:
                holder.imageView.setVisibility(View.VISIBLE);
                holder.playerView.setVisibility(View.GONE);
                holder.imageView.setOnClickListener(clickListener);
                holder.imageView.setOnLongClickListener(clickListener);
                break;
            // 视频
            case 2:
                holder.imageView.setVisibility(View.GONE);
                holder.playerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onItemCreate(GalleryHolder holder, GalleryFile item, int position) {
        super.onItemCreate(holder, item, position);
        if (mListener != null) {
            mListener.onGalleryItemCreate(holder);
        }
    }

    @Override
    protected void onItemSelect(GalleryHolder holder, GalleryFile item, int position, boolean init) {
        super.onItemSelect(holder, item, position, init);
        if (mListener != null) {
            mListener.onGalleryItemSelect(holder, init);
        }
    }

    @Override
    protected void onItemDeselect(GalleryHolder holder, GalleryFile item, int position, boolean isStage) {
        super.onItemDeselect(holder, item, position, isStage);
        if (mListener != null) {
            mListener.onGalleryItemDeselect(holder, isStage);
        }
    }

    public void setListener(GalleryListener listener) {
        this.mListener = listener;
    }

    /**
     * Reads mListener when the event fires, so a listener set after pages exist still gets clicks.
     * Long clicks return true to consume the event, so the plain click does not fire as well.
     */
    private class ClickListener implements View.OnClickListener, View.OnLongClickListener {

        private GalleryHolder viewHolder;

        ClickListener(GalleryHolder holder) {
            this.viewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) mListener.onGalleryItemClick(viewHolder, false);
        }

        @Override
        public boolean onLongClick(View v) {
            if (mListener != null) mListener.onGalleryItemClick(viewHolder, true);
            return true;
        }
    }
}
