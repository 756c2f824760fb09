/*
 * Shows a horizontal strip of media thumbnails inside a RecyclerView wrapper, padded at both ends
 * by empty views one thumb width wide. setMedia stores the media and creates the adapter, and the
 * first onMeasure records the height and calls refreshThumbs. Music gets a single flat bitmap as
 * wide as the strip. Video gets thumbnails sized from the height and aspect ratio, which a
 * ThumbnailReader then fills after a delay. All touch events are refused.
 */
package com.evvimex.zishuo.ui.video.clip.seekbar_new;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;

import butterknife.BindView;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.evvimex.zishuo.ui.video.clip.dependencies.MediaSlice;
import com.selnelio.tools.SystemKits;
import unnamed.HostedBindingAdapter;
import unnamed.Logger2;
import com.evvimex.zishuo.ui.video.clip.dependencies.ThumbConfig;
import unnamed.ThumbReaderCallback;
import unnamed.ThumbnailReader;
import unnamed.ViewUtils;

/**
 * 媒体缩略图预览
 */

public class MediaThumbView extends RecyclerViewWrapper {

    /**
     * Content width. It starts as screen width minus two thumb widths and is widened for long
     * scrollable video.
     */
    public float viewWidth;
    public int thumbWidth;
    /**
     * Stays 0 until a measurement yields a height, and acts as the trigger for the first refresh.
     */
    public float measuredHeight;

    public ThumbAdapter thumbAdapter;
    public ThumbnailReader frameLoader;
    public ThumbConfig thumbLayout;

    public MediaFile mediaFile;
    public MetaData metaData;
    public MusicMetaData musicMetaData;

    public boolean contentScroll;

    public MediaThumbView(Context context) {
        this(context, null);
    }

    public MediaThumbView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MediaThumbView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Logger2.forObject(this);
        thumbWidth = ViewUtils.dpToPx(context, 29.0f);
        // For example, a 1080 px screen with a 29 dp thumb at density 3 (87 px) gives 1080 - 174 =
        // 906.
        viewWidth = SystemKits.getScreenWidth(getContext()) - thumbWidth * 2;

        View header = new View(getContext());
        header.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        addHeader(header);

        View footer = new View(getContext());
        footer.setLayoutParams(new ViewGroup.LayoutParams(thumbWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        addFooter(footer);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false drops every touch, so neither the list nor its items react to gestures.
        return false;
    }

    /**
     * Each call replaces the adapter. If it comes after the first measurement, onMeasure will not
     * refresh again, so refreshThumbs must be called directly.
     */
    public void setMedia(ViewComponent host, MediaFile mediaFile, MediaSlice clipRange) {
        this.mediaFile = mediaFile;
        this.metaData = clipRange.metaData;
        this.musicMetaData = clipRange.mMusicMetaData;
        thumbAdapter = new ThumbAdapter(host);
        setAdapter(thumbAdapter);
    }

    /**
     * 刷新生成Thumb
     */
    public void refreshThumbs() {
        if (mediaFile == null)
            return;

        // Music mode uses one ALPHA_8 bitmap, 2 px tall, as wide as the strip.
        if (mediaFile.isMusic() || musicMetaData != null) {
            thumbAdapter.setMode(1);
            Bitmap bitmap = Bitmap.createBitmap((int) getViewWidth(), 2, Bitmap.Config.ALPHA_8);
            thumbAdapter.addItem(bitmap);
        } else {
            thumbLayout = new ThumbConfig(metaData);
            frameLoader = new ThumbnailReader();
            frameLoader.setConfig(thumbLayout);
            thumbAdapter.setMode(0);

            // For example, a height of 120 and a ratio of 16/9 give an item width of about 213.3.
            float itemWidth = measuredHeight * metaData.ratio;
            //时长超过3分钟且内容可滚动时，按比例加宽内容
            if (metaData.duration > 180 * 1000 && contentScroll) {
                // Scales width with duration. For example, 360000 ms is twice 180000, so a width
                // of 906 becomes 1812.
                viewWidth = metaData.duration / (180 * 1000f) * viewWidth;
            }


            // viewWidth/itemWidth is the number of thumbs that fit in the strip. For example,
            // 906/213.3 ≈ 4.25 thumbs over 60000 ms gives about 14118 ms per thumb.
            final float duration = metaData.duration / (viewWidth / itemWidth);
            thumbLayout.update(duration, itemWidth, measuredHeight, 0);

            // Reading starts only for a valid layout and an empty adapter, so a later refresh does
            // not start a second read over existing thumbs.
            if (thumbLayout.valid() && thumbAdapter.isEmpty()) {
                frameLoader.open(new ThumbReaderCallback(this));
                // Frame reading begins 500 ms later on the view's handler, using the interval
                // computed by thumbLayout.update.
                postDelayed(() -> frameLoader.readFrames(50, metaData.duration, thumbLayout.getInterval()), 500);

            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Layout previews skip thumbnail loading.
        if (isInEditMode())
            return;

        // If the measured height is still 0, the field stays 0 and every later measure tries
        // again.
        if (measuredHeight == 0) {
            measuredHeight = getMeasuredHeight();
            refreshThumbs();
        }
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setContentScroll(boolean contentScroll) {
        this.contentScroll = contentScroll;
    }

    /**
     * Does nothing before setMedia, since the adapter is null until then.
     */
    public void setItemBackgroundColor(String color) {
        if (thumbAdapter != null)
            thumbAdapter.setItemBackgroundColor(color);
    }

    public class ThumbAdapter extends HostedBindingAdapter<Bitmap, ThumbAdapter.VH> {

        public int mode;//0视频，1音频
        /**
         * Zero means no color was set. A parsed color whose int value is 0 therefore also leaves
         * the background untouched.
         */
        public int itemBackgroundColor;

        public ThumbAdapter(@NonNull ViewComponent host) {
            super(host);
        }

        @Override
        public int onBindLayout(int viewType) {
            return R.layout.item_clip_thumb;
        }

        @Override
        public VH onCreateHolder(View view, int viewType) {
            return createViewHolder(view);
        }

        @Override
        public void onItemUpdate(VH holder, Bitmap item, int position) {
            bindThumb(holder, item, position);
        }


        public VH createViewHolder(View item) {
            return new VH(item, host);
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void bindThumb(VH holder, Bitmap thumb, int pos) {
            holder.ivThumb.setImageBitmap(thumb);
            if (itemBackgroundColor != 0) {
                holder.ivThumb.setBackgroundColor(itemBackgroundColor);
            }
            // The mode check comes first, so music mode never reads thumbLayout, which is only set
            // for video. The last video thumb gets the leftover width: for example, 906 - 213 × 4
            // = 54.
            if (mode == 0 && pos == thumbLayout.getCount() - 1) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivThumb.getLayoutParams();
                layoutParams.width = (int) viewWidth - thumbLayout.getWidth() * pos;
            }
        }

        public void setItemBackgroundColor(String color) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse.
            this.itemBackgroundColor = Color.parseColor(color);
        }

        public class VH extends LocalRvHolderBase<Bitmap> {

            @BindView(R.id.seekbar_item_thumb)
            public ImageView ivThumb;

            public VH(@NonNull View itemView, @NonNull ViewComponent host) {
                super(itemView, host);

            }
        }
    }


}
