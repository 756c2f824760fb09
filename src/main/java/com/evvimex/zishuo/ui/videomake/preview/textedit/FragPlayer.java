/*
 * Plays the line-edit audio preview and keeps the seek bar, the elapsed/total time label and the
 * editor panel's scroll position in step. A MixingTrackAudioPlayer is created in onPreLoad and
 * given its sources in onSetupView. It is started by startPlayback or by pager focus, paused when
 * the fragment is hidden and released in onPreDestroy. During playback its progress callback moves
 * the seek bar and scrolls the editor. Dragging the seek bar or scrolling the editor by hand
 * pauses playback and updates the label, and the player seeks when the gesture ends. Positions
 * convert between player time and seek-bar or scroll fractions by simple proportion.
 */
package com.evvimex.zishuo.ui.videomake.preview.textedit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvimex.zishuo.R;
import com.selnelio.ui.custom.checked.CheckImageView;
import com.selnelio.ui.custom.player.exo.ExoListener;
import com.selnelio.ui.custom.player.exo.MixingTrackAudioPlayer;
import com.evvimex.zishuo.base.LocalPagerStaticBase;

import unnamed.FileUtils;
import unnamed.StringHelper;
import unnamed.TimeFormat;

public class FragPlayer extends LocalPagerStaticBase {

    public SeekBar seekBar;
    public CheckImageView civPlay;
    public TextView tvTimeline;

    public MixingTrackAudioPlayer audioEngine;

    public String mediaPath;
    public String entityPath;

    @Override
    public int bindLayout() {
        return R.layout.frag_player;
    }

    @Override
    public void onPreLoad(Context context) {
        super.onPreLoad(context);
        // onSetupView configures audioEngine straight away, so it has to exist from here on.
        audioEngine = new MixingTrackAudioPlayer(getAppContext(), getHandler());
    }

    @Override
    public void onSetupView(@NonNull View rootView, @Nullable Bundle savedInstance) {
        super.onSetupView(rootView, savedInstance);
        mediaPath = getArgument("id");
        entityPath = getArgument("entity");
        // The "id" argument is the main source; the "entity" path is mixed in as track 1 only when
        // FileUtils accepts it, so without a background track there is just one source.
        audioEngine.setDataSource(mediaPath);
        if (FileUtils.areValidPaths(entityPath)) {
            audioEngine.addDataSource(1, entityPath, true);
        }
        // Auto-start stays off here; startPlayback turns it on just before prepare.
        audioEngine.setAutoStart(false);

        audioEngine.setProgressListener(10, (current, total) -> {
            // Maps player time onto the bar: for example 30000 of 120000 with a bar max of 1000
            // gives 0.25 × 1000 = 250.
            seekBar.setProgress(Math.round(current * 1.0f / total * seekBar.getMax()));
            tvTimeline.setText(formatTime(current) + "/" + formatTime(total));
            // The editor follows only while audio is playing, so progress reports after a pause
            // leave a hand-placed scroll alone.
            if (audioEngine.isPlaying()) {
                ((PagerLineEdit) getPager())
                        .editor.editorPanel.scrollToTime(current);
            }
        });
        audioEngine.setPlayingListener(playing -> {
            civPlay.setKeepScreenOn(playing);
            // The screen stays awake while playing, and the button's checked state is the inverse
            // of playing.
            civPlay.setChecked(!playing);
        });
        audioEngine.setListener(new ExoListener() {
            @Override
            public void onPrepared() {
                // Once prepared, the label shows zero elapsed against the full duration.
                tvTimeline.setText(StringHelper.newBuilder("00:00/")
                        .append(formatTime(audioEngine.getDuration())).toString());
            }

            @Override
            public void onError(int error, Exception e) {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are mirrored; the setProgress calls made by the progress and
                // scroll listeners also arrive here, with fromUser false.
                if (fromUser) {
                    long total = audioEngine.getDuration();
                    long current = Math.round(progress * 1.0f / seekBar.getMax() * total);
                    tvTimeline.setText(formatTime(current) + "/" + formatTime(total));
                    ((PagerLineEdit) getParentComponent())
                            .editor.editorPanel.scrollToTime(current);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Pausing at touch start keeps the audio from moving on while the user picks a
                // position.
                audioEngine.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek happens once, on release, turning the bar fraction back into a player
                // position.
                audioEngine.seekTo(Math.round(seekBar.getProgress() * 1.0f
                        / seekBar.getMax() * audioEngine.getDuration()));
            }
        });

        ((PagerLineEdit) getPager())
                .editor.editorPanel.setScrollListener(new EditorPanel.ScrollListener() {
            @Override
            public void onScrolled(boolean user, int scrollOffset, int maxScrollOffset) {
                // 播放预览的seekbar进行滚动
                if (user && isVisibleToUser()
                        && seekBar != null) {
                    // Runs only for user scrolls while this fragment is visible and still bound
                    // (unbind nulls seekBar). For example, offset 300 of 1200 with a total of
                    // 120000 puts current at 30000.
                    audioEngine.pause();
                    seekBar.setProgress(Math.round(scrollOffset * 1.0f
                            / maxScrollOffset * seekBar.getMax()));
                    long total = audioEngine.getDuration();
                    long current = Math.round(scrollOffset * 1.0f / maxScrollOffset * total);
                    tvTimeline.setText(formatTime(current)
                            + "/" + formatTime(total));
                }
            }

            @Override
            public void onScrollEnd(boolean user) {
                // 停止滚动后，按进度条位置跳转
                if (user) {
                    // The seek uses the bar progress set while scrolling, not the final offset, so
                    // it lands on the bar's rounded position.
                    long position = Math.round(seekBar.getProgress() * 1.0f
                            / seekBar.getMax() * audioEngine.getDuration());
                    audioEngine.seekTo(position);
                }
            }
        });
    }

    @Override
    public void onPagerFocusChanged(boolean focused,
                                    boolean fromParent) {
        super.onPagerFocusChanged(focused, fromParent);
        if (focused) {
            // Gaining focus resumes playback; losing focus does not pause, only losing visibility
            // does.
            audioEngine.start();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean firstVisible) {
        super.onVisibilityChanged(visible, firstVisible);
        if (!visible) {
            audioEngine.pause();
        }
    }

    public void toggle() {
        audioEngine.toggle();
    }

    public void startPlayback() {
        // Turns on the auto-start that onSetupView left off, then prepares; PagerLineEdit calls
        // this once the edit guide is closed or skipped.
        audioEngine.setAutoStart(true);
        audioEngine.prepare();
    }

    public final String formatTime(long timeCounts) {
        return TimeFormat.formatElapsed(timeCounts, false, 0);
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
        // Frees the player when the fragment goes away.
        audioEngine.release();
    }
}
