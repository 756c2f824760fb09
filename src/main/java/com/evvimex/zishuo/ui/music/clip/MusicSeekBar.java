/*
 * Builds a horizontally scrollable waveform strip where the user picks which stretch of an audio
 * track loops under a video. The strip's width is the screen width scaled by audio length over
 * video length, so one screen of strip spans the video's duration. When scrolling settles, the
 * visible window becomes start and end ratios of the audio. playAudio turns those ratios into
 * positions, reports them through the callback and sets them as the player's loop range. A
 * progress listener slides a white view across the strip to show playback within the chosen range.
 */
package com.evvimex.zishuo.ui.music.clip;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.ViewKits;
import com.selnelio.tools.data.ValueCallback2;
import com.selnelio.tools.log.Logcat;
import unnamed.BaseDialog;
import com.selnelio.ui.base.ViewComponent;
import com.selnelio.ui.custom.player.exo.ExoPlayerWrapper;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.TouchConstraintLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
class MusicSeekBar
{
    private final Logcat logcat = Logcat.obtain(this);

    TouchConstraintLayout       mRootView;
    private RecyclerViewWrapper rvWave;
    private View                mWhiteBg;

    private float          mStartRatio         = 0f;    // 起点比例
    private float          mEndRatio           = 1f;    // 终点比例
    private BaseDialog     mDialog;                     // 所属面板
    private long           mVideoDuration;              // 视频时长
    private AudioInfoWrapper mAudioInfo;                  // 音频信息
    private ExoPlayerWrapper       mAudioPlayer;                // 音频控制
    private ValueCallback2<Integer, Integer> mCallback;   // 回调

    @SuppressWarnings("all")
    MusicSeekBar(BaseDialog dialog, ViewComponent component, long videoDuration, AudioInfoWrapper audio, ExoPlayerWrapper audioPlayer,
                 ValueCallback2<Integer, Integer> callback)
    {

        mDialog = dialog;
        mVideoDuration = videoDuration;
        mAudioInfo = audio;
        mAudioPlayer = audioPlayer;
        mCallback = callback;

        mRootView = (TouchConstraintLayout) LayoutInflater.from(component.getAppContext()).inflate(R.layout.seekbar_music, null);

        rvWave = mRootView.findViewById(R.id.rv_wave);
        rvWave.setOverScrollMode(View.OVER_SCROLL_NEVER);

        int screenWidth = SystemKits.getScreenWidth(component.getAppContext());
        // Example: on a 1080px screen, a 30-unit audio under a 10-unit video gives 3240px, three
        // screens of strip; audio shorter than the video gives a strip narrower than the screen.
        int allWidth = (int) (screenWidth * (1f * mAudioInfo.info.duration / mVideoDuration));
        mWhiteBg = mRootView.findViewById(R.id.bg_white);

        // 每段波形的宽度
        int averagePart = ViewKits.dp2px(component.getAppContext(), 6f);

        // Rounded up so the 6dp bars cover the whole strip; bar heights cycle through
        // waveWeights.
        int barCount = (int) Math.ceil(allWidth * 1d / averagePart);

        // With 6dp bars at 3px per dp (18px each), a 3240px strip gets 180 entries, filled from
        // waveWeights by index modulo its length.
        List<Float> waves = new ArrayList<>(barCount);
        int len = WaveAdapter.waveWeights.length;
        for (int i = 0; i < barCount; i++)
        {
            waves.add(WaveAdapter.waveWeights[i % len]);
        }

        WaveAdapter adapter = new WaveAdapter(component);
        adapter.addItemsClear(waves);
        rvWave.setAdapter(adapter);

        // 拉动的时候，记录拉动的比例
        rvWave.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the settled position is read, so a fling restarts playback at most once,
                // when it ends.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    float xScroll = (float) recyclerView.computeHorizontalScrollOffset();
                    float xWidth = screenWidth;
                    float startRatio;
                    float endRatio;

                    // At either end of the strip the ratio is pinned to exactly 0 or 1 rather than
                    // derived from the offset. Example: offset 1080px on a 3240px strip gives
                    // start 1/3 and end (1080+1080)/3240 = 2/3.
                    if (recyclerView.canScrollHorizontally(-1))
                    {
                        startRatio = xScroll / allWidth;
                    } else
                    {
                        startRatio = 0f;
                    }

                    if (recyclerView.canScrollHorizontally(1))
                    {
                        endRatio = (xScroll + xWidth) / allWidth;
                    } else
                    {
                        endRatio = 1f;
                    }

                    // Caps the end for strips narrower than the screen, where offset plus screen
                    // width exceeds the strip width.
                    endRatio = Math.min(1f, endRatio);

                    // Scroll results are ignored while the owning dialog is hidden, and unchanged
                    // ratios do not restart playback.
                    if (mDialog.isDialogShowing())
                    {
                        if (startRatio != mStartRatio || endRatio != mEndRatio)
                        {
                            mStartRatio = startRatio;
                            mEndRatio = endRatio;

                            playAudio();
                        }
                    }
                }
            }
        });

        // Progress relative to the range start becomes a ratio of the shorter duration, scaled to
        // the visible strip width. Example: start ratio 1/3 of 30 is 10; current 15 gives played
        // 5; 5 / min(10, 30) = 0.5; 0.5 × min(1080, 3240) = 540px offset.
        mAudioPlayer.setProgressListener(16, (current, duration) -> {

            int start = (int) (mStartRatio * mAudioInfo.info.duration);

            // 相对起点的播放进度
            long played = current - start;

            float playedRatio = 1f * played / Math.min(mVideoDuration, mAudioInfo.info.duration);

            float xTrans = playedRatio * Math.min(screenWidth, allWidth);
            mWhiteBg.setTranslationX(xTrans);
        });

        // The first window is the first screen of strip, for example 1080/3240 gives end 1/3; a
        // strip narrower than the screen gives 1. It is set before the initial playAudio so the
        // first loop range matches what is visible.
        mEndRatio = Math.min(1f, 1f * screenWidth / allWidth);

        playAudio();
    }

    /**
     * Converts the current ratios into positions in the audio and reports them. A prepared player
     * is paused, seeked and restarted on the new range; otherwise the source is set and the range
     * applied before prepare.
     */
    private void playAudio()
    {
        int start = (int) (mStartRatio * mAudioInfo.info.duration);
        int end = (int) (mEndRatio * mAudioInfo.info.duration);

        mCallback.onValued(start, end);

        // 设置播放范围
        if (mAudioPlayer.isPrepared())
        {
            mAudioPlayer.pause();
            mAudioPlayer.seekTo(start);
            mAudioPlayer.setLoopRange(start, end, -1);
            mAudioPlayer.start();

        } else
        {
            mAudioPlayer.setDataSource(mAudioInfo.uri);
            mAudioPlayer.setLoopRange(start, end, -1);
            mAudioPlayer.prepare();
        }
    }

    /**
     * True only when the strip exists and is neither being dragged nor settling.
     */
    public boolean canUse()
    {
        return rvWave != null && rvWave.getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
    }
}
