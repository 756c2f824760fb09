/*
 * A grid adapter over local media files that shows each file's cover and, for non-image files, its
 * duration, and turns a tap into either an image pick or a video clip flow. An image tap (type 1)
 * is checked for a known format, hashed and marked selected. It is then handed to the listener,
 * or, with no listener, either cropped or returned to the host activity as its result. A video tap
 * is checked for length, probed on a background pool for video and audio info, and then opens
 * ActClipVideo with the configured clip duration. cropSize and clipDuration only take effect if
 * they are set before the tap.
 */
package com.evvimex.zishuo.ui.videomake.preview_old;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Size;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.tools.media.BitmapKits;
import com.selnelio.tools.motion.Size2D;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalActivityBase;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.video.clip.ActClipVideo;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.vision.Vision;

import java.io.File;

import com.selnelio.ui.custom.recycler.RvHolderBase;
import unnamed.ChunkedSha1Hasher;
import com.evvimex.zishuo.base.AppFileProvider;
import unnamed.HostedBindingAdapter;
import unnamed.ImageCropper;
import com.selnelio.tools.media.BitmapMeta;
import com.selnelio.ui.util.GlideLoader;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.file.WorkspaceManager;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TimeFormat;

public class SelectPhotoVideoAdapter extends HostedBindingAdapter<MediaFile, SelectPhotoVideoAdapter.VH> {
    /**
     * onItemClick drops any tap this gate refuses, so rapid repeat taps start no second probe or
     * selection.
     */
    public IntervalGate clickThrottle = new IntervalGate(1000);

    public interface OnSelectListener {
        void onMediaSelected(MediaFile file);
    }

    /**
     * Set only for images that pass the format check, and set before the listener or
     * handleSelection runs.
     */
    public MediaFile selectedFile;
    /**
     * May be null. In that case image taps fall through to handleSelection.
     */
    public OnSelectListener listener;
    public GlideLoader imageLoader;
    public AppFileProvider cacheDir;
    /**
     * While null, handleSelection never crops and returns the file straight to the host.
     */
    public Size2D cropSize;
    /**
     * Passed to the clip screen under "duration". It stays 0 until setClipDuration is called.
     */
    public long clipDuration;

    public class VH extends LocalRvHolderBase<MediaFile> {
        public ImageView ivCover;
        public View vBgBottom;
        public TextView tvDuration;

        public VH(@NonNull View view, @NonNull ViewComponent host) {
            super(view, host);
        }

        /**
         * Type 1 is handled as a still image, so the duration overlay and its background are
         * hidden. Every other type shows its duration formatted by TimeFormat.
         */
        public void updateViews() {
            MediaFile file = getItem();
            imageLoader.load(ivCover, file.getUri());
            if (file.getType() == 1) {
                vBgBottom.setVisibility(View.GONE);
                tvDuration.setVisibility(View.GONE);
            } else {
                vBgBottom.setVisibility(View.VISIBLE);
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(TimeFormat.formatDurationAuto(file.getDuration(), 0));
            }
        }
    }

    @Override
    public VH onCreateHolder(View view, int viewType) {
        // Holders get the adapter's host so they can reach its UI helpers.
        return createViewHolder(view);
    }

    public VH createViewHolder(View view) {
        return new VH(view, host);
    }


    @Override
    public void onItemUpdate(VH vh, MediaFile mediaFile, int position) {
        // The mediaFile and position arguments are unused. The holder reads its own bound item
        // through getItem.
        vh.updateViews();
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_grid_select_media;
    }

    public SelectPhotoVideoAdapter(@NonNull ViewComponent host, OnSelectListener listener) {
        super(host);
        // The loader is tied to the host. cacheDir is where cropped images are written.
        this.imageLoader = GlideLoader.with(host);
        this.cacheDir = WorkspaceManager.get(AppFileProvider.class);
        this.listener = listener;
    }

    public MediaFile getSelectedFile() {
        return selectedFile;
    }

    public void setCropSize(Size2D cropSize) {
        this.cropSize = cropSize;
    }

    public void setClipDuration(long duration) {
        this.clipDuration = duration;
    }

    @Override
    public void onItemClick(VH vh, MediaFile file, int position) {
        if (!clickThrottle.allow()) return;

        if (file.getType() == 1) {
            // 检测图片有效性
            BitmapMeta info = BitmapKits.getImageInfo(file.getUri());
            // Format 0 counts as unreadable, so the tap shows a toast and nothing is selected.
            if (info.getFormat() == 0) {
                host.showToast("无法识别的图片");
                return;
            }

            // The hash is stored on the MediaFile itself, so the listener or the result intent
            // receives it along with the file.
            file.setHash(ChunkedSha1Hasher.computeChunkedSha1ForPath(file.getUri()));
            this.selectedFile = file;
            if (listener != null) {
                listener.onMediaSelected(file);
            } else {
                handleSelection(file);
            }

        } else {
            // Durations below 3000 are rejected. The toast message states the limit as 3 seconds.
            if (file.getDuration() < 3000) {
                host.showToast("视频过短, 请选择时长大于3秒的视频");
            } else {
                // The blocking loader goes up before the background probe. Both outcomes post
                // hideLoading back to the UI thread.
                host.getTheActivity().showForceLoading("");
                TaskPoolFactory.getGlobal().submit(() -> {
                    VideoInfo videoInfo = Vision.getVideoInfo(file.getUri());
                    AudioInfo audioInfo = Vision.getAudioInfo(file.getUri());
                    MetaData metaData = new MetaData(videoInfo, audioInfo, file.getUri());
                    // The video is rejected when either info object is null or the audio sample
                    // rate is 0 or below, so a file without usable audio counts as unrecognized.
                    if (videoInfo == null || audioInfo == null || audioInfo.sampleRate <= 0) {
                        host.postUI(() -> {
                            host.hideLoading();
                            host.showToast("无法识别的视频");
                        });

                    } else {
                        host.postUI(() -> {
                            // Request code 0. The clip screen gets the MediaFile, the probed
                            // MetaData, the clip duration and a from_background flag.
                            host.dispatchActivityWithArgs(ActClipVideo.class, 0, null,
                                    new KeyValuePair<>("id", file),
                                    new KeyValuePair<>("entity", metaData),
                                    new KeyValuePair<>("duration", clipDuration),
                                    new KeyValuePair<>("from_background", true));
                            host.hideLoading();
                        });
                    }
                });
            }
            ((LocalActivityBase) host.getTheActivity()).postEvent("edit_background_upload_addVideo", "用户在本地上传中，选择了一个视频", null);
        }
    }

    /**
     * Crops only when cropSize is set, the image format code is not 4 and the path does not end in
     * ".gif". Otherwise the file goes back to the caller as the activity result.
     */
    public void handleSelection(MediaFile file) {
        BitmapMeta info = BitmapKits.getImageInfo(file.getUri());
        if (cropSize != null
                && info.getFormat() != 4
                && !file.getUri().endsWith(".gif")) {
            // 裁剪图片
            host.postUI(() -> ImageCropper.start(host.getTheActivity(),
                    Uri.fromFile(new File(file.getUri())),
                    cropSize.ratio(),
                    new Size(cropSize.getWidth(), cropSize.getHeight()),
                    Uri.fromFile(cacheDir.generateFileByTimestamp("temp", "jpg"))));

        } else {
            // The result carries the MediaFile under "entity" and its path under "id", and then
            // the host finishes.
            Intent intent = new Intent();
            intent.putExtra("entity", file);
            intent.putExtra("id", file.getUri());
            host.setResult(Activity.RESULT_OK, intent);
            host.finish();
        }
    }
}
