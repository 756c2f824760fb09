/*
 * Shows each audio MediaFile as a row with its name and formatted duration. A click passes
 * clickThrottle, shows a forced loader and probes the file on the global task pool, off the UI
 * thread. It then posts back to the UI thread to either toast an error or open ActClipAudio, with
 * the MediaFile under "id" and a MusicMetaData under "entity".
 */
package com.evvimex.zishuo.ui.video.select;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.selnelio.tools.content.MediaFile;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.base.LocalRvHolderBase;
import com.evvimex.zishuo.ui.video.clip.ActClipAudio;
import com.evvimex.zishuo.ui.video.clip.dependencies.MusicMetaData;

import selnelio.venus.helper.AudioInfo;
import selnelio.venus.vision.Vision;

import unnamed.HostedBindingAdapter;
import unnamed.IntervalGate;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.tools.concurrent.TaskPoolFactory;
import unnamed.TimeFormat;

/**
 * List of the device's audio files. Tapping one probes it and opens the audio clip screen, whose
 * result the hosting activity passes back.
 */
public class SelectMusicAdapter extends HostedBindingAdapter<MediaFile, SelectMusicAdapter.VH> {
    /**
     * Clicks that allow() rejects are dropped before any loading starts.
     */
    public IntervalGate clickThrottle = new IntervalGate(1000);

    public SelectMusicAdapter(@NonNull ViewComponent host) {
        super(host);
    }

    public class VH extends LocalRvHolderBase<MediaFile> {
        public TextView tvName;
        public TextView tvDuration;

        public VH(@NonNull View view, @NonNull ViewComponent host) {
            super(view, host);
            tvName = view.findViewById(R.id.tv_name);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public int onBindLayout(int viewType) {
        return R.layout.item_select_music;
    }

    @Override
    public VH onCreateHolder(View view, int viewType) {
        return new VH(view, host);
    }

    @Override
    public void onItemUpdate(VH vh, MediaFile file, int position) {
        vh.tvName.setText(file.getName());
        vh.tvDuration.setText(TimeFormat.formatDurationAuto(file.getDuration(), 0));
    }

    @Override
    public void onItemClick(VH vh, MediaFile file, int position) {
        if (!clickThrottle.allow()) return;
        host.getTheActivity().showForceLoading("");
        TaskPoolFactory.getGlobal().submit(() -> {
            AudioInfo audioInfo = Vision.getAudioInfo(file.getUri());
            // A null result or a sample rate of 0 or less counts as unreadable.
            if (audioInfo == null || audioInfo.sampleRate <= 0) {
                host.postUI(() -> {
                    // Each branch hides the loader, so the forced loading never outlives the
                    // probe.
                    host.hideLoading();
                    host.showToast("无法识别的音频");
                });
            } else {
                // Built on the worker thread, so only the launch runs on the UI thread.
                MusicMetaData metaData = new MusicMetaData(audioInfo, file.getUri());
                host.postUI(() -> {
                    host.dispatchActivityWithArgs(ActClipAudio.class, 0, null,
                            new KeyValuePair<>("id", file),
                            new KeyValuePair<>("entity", metaData));
                    host.hideLoading();
                });
            }
        });
    }
}
