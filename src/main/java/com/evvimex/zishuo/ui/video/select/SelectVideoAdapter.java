/*
 * Shows each video MediaFile as a cover loaded by GlideLoader plus a formatted duration. A click
 * must pass clickThrottle and a length check. It then shows a forced loader and probes both the
 * video and the audio on the global task pool. Back on the UI thread, it either toasts an error or
 * opens ActClipVideo, with the MediaFile under "id" and a MetaData under "entity".
 */
package com.evvimex.zishuo.ui.video.select;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.video.clip.ActClipVideo;
import com.evvimex.zishuo.ui.video.clip.dependencies.MetaData;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.helper.VideoInfo;
import selnelio.venus.vision.Vision;

import unnamed.HostedBindingAdapter;
import unnamed.IntervalGate;
import com.selnelio.ui.util.GlideLoader;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TimeFormat;

/**
 * Grid of the device's videos. Tapping a video of 3 seconds or more probes it and opens the clip
 * screen, whose result the hosting activity passes back; as the photo/video grid of the editor does.
 */
public class SelectVideoAdapter extends HostedBindingAdapter<MediaFile, SelectVideoAdapter.VH> {
    public IntervalGate clickThrottle = new IntervalGate(1000);
    public GlideLoader imageLoader;

    public SelectVideoAdapter(@NonNull ViewComponent host) {
        super(host);
        // One loader bound to the host, reused for every cover.
        this.imageLoader = GlideLoader.with(host);
    }

    public class VH extends LocalRvHolderBase<MediaFile> {
        public ImageView ivCover;
        public TextView tvDuration;

        public VH(@NonNull View view, @NonNull ViewComponent host) {
            super(view, host);
            ivCover = view.findViewById(R.id.iv_cover);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_select_video;
    }

    @Override
    public VH onCreateHolder(View view, int viewType) {
        return new VH(view, host);
    }

    @Override
    public void onItemUpdate(VH vh, MediaFile file, int position) {
        imageLoader.load(vh.ivCover, file.getUri());
        vh.tvDuration.setText(TimeFormat.formatDurationAuto(file.getDuration(), 0));
    }

    @Override
    public void onItemClick(VH vh, MediaFile file, int position) {
        if (!clickThrottle.allow()) return;
        // The toast speaks of 3 seconds, so durations are compared in milliseconds: a 2500 file is
        // refused before any loader shows, while 3000 passes.
        if (file.getDuration() < 3000) {
            host.showToast("视频过短, 请选择时长大于3秒的视频");
            return;
        }
        host.getTheActivity().showForceLoading("");
        TaskPoolFactory.getGlobal().submit(() -> {
            VideoInfo videoInfo = Vision.getVideoInfo(file.getUri());
            // Both probes always run. A null from either, or a sample rate of 0 or less, rejects
            // the file, so a file whose audio probe fails is refused even with valid video info.
            AudioInfo audioInfo = Vision.getAudioInfo(file.getUri());
            if (videoInfo == null || audioInfo == null || audioInfo.sampleRate <= 0) {
                host.postUI(() -> {
                    // Each branch hides the loader once its work is done.
                    host.hideLoading();
                    host.showToast("无法识别的视频");
                });
            } else {
                // Pairs the two probe results with the uri for the clip screen.
                MetaData metaData = new MetaData(videoInfo, audioInfo, file.getUri());
                host.postUI(() -> {
                    host.dispatchActivityWithArgs(ActClipVideo.class, 0, null,
                            new KeyValuePair<>("id", file),
                            new KeyValuePair<>("entity", metaData));
                    host.hideLoading();
                });
            }
        });
    }
}
