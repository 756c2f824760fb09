/*
 * Drives the recording panel: turns raw audio bytes into per-pixel amplitude values and a
 * quiet-segment count, feeds those values into RecordWaveView as waveform pieces on a repeating
 * Counter, and keeps the duration text, scale view and play button in step with the wave view's
 * scroll position. onAudioRawBuffer fills mWaveBuffers, and the Counter started by executeViewTask
 * drains it on each update; stopViewTask cancels that Counter and clears the decibel counters.
 * Play state lives in isPlaying and is reported through ICallBack.
 */
package com.evvimex.zishuo.widget.waveview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelio.tools.SystemKits;
import com.selnelio.tools.concurrent.Counter;
import com.selnelio.tools.log.Logcat;
import com.selnelio.tools.text.TextKits;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.R;
import com.evvimex.zishuo.widget.TouchConstraintLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.WaveformData;

public class RecordWaveHelper {
    private Logcat logcat = Logcat.obtain(this);

    public TouchConstraintLayout rootView;
    //总长的比例尺
    private ScaleView scaleView;
    //时间
    private TextView tvDuration;
    //波形图
    private RecordWaveView rwAudio;
    //录音播放状态
    private ImageView ivPlay;

    private float mCurrDuration;//当前时长(ms)
    private int mScreenWidth;
    /**
     * Previous end-of-data state seen by onPositionChanged, so end changes are reported once per
     * transition rather than on every scroll step.
     */
    private boolean mLastIsEnd;
    private boolean isRecording;
    private boolean isPlaying;
    //如果小于40db的百分比大于一定数,就认为设备处于静音状态或者周围环境处于安静状态
    private static final int MIN_DB = 40;
    /**
     * Segments whose level came out at or below MIN_DB, out of allDbCount segments analysed since
     * the last reset or stop; isLegalDb compares the two.
     */
    private int lowDbCount;
    private int allDbCount;

    //一屏对应的时长(ms)
    private final int SCREEN_DURATION = 6000;
    //最大录制时长(ms)
    private final int maxDuration = 180000;
    private ICallBack mCallBack;

    private Counter mDrawCounter;

    /**
     * Posted 100 ms after the cursor leaves the end; shows the play button unless recording has
     * started in the meantime.
     */
    private final Runnable SHOW = () -> {
        if (!isRecording) {
            ivPlay.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Posted 100 ms after the cursor reaches the end; resets the icon and the local playing flag
     * without telling the callback.
     */
    private final Runnable HIDE = () -> {
        isPlaying = false;
        ivPlay.setImageResource(R.mipmap.icon_record_play);
    };

    public RecordWaveHelper(ViewComponent viewComponent, ICallBack callBack) {
        this.mCallBack = callBack;
        mScreenWidth = SystemKits.getScreenWidth(viewComponent.getAppContext());
        rootView = (TouchConstraintLayout) LayoutInflater.from(viewComponent.getAppContext()).inflate(R.layout.record_wave, null);
        tvDuration = rootView.findViewById(R.id.tv_duration);
        scaleView = rootView.findViewById(R.id.scale_view);
        // 31 screens wide: 180000 / 6000 = 30 screens of recording plus one spare screen.
        scaleView.getLayoutParams().width = SystemKits.getScreenWidth(viewComponent.getAppContext()) * (maxDuration / SCREEN_DURATION + 1);
        rwAudio = rootView.findViewById(R.id.rw_audio);
        ivPlay = rootView.findViewById(R.id.iv_play);

        //录制时拦截触摸事件
        rootView.addDispatchListener(event -> !isRecording);
        rwAudio.setCallBack(new RecordWaveView.OnPositionChangeListener() {
            @Override
            public void onScrollStart() {
                // Scrolling cancels playback, and the callback hears a stop at the current
                // position in ms.
                if (isPlaying) {
                    isPlaying = false;
                    ivPlay.setImageResource(R.mipmap.icon_record_play);
                    mCallBack.onPlayStateChange(false, (int) mCurrDuration);
                }
            }

            @Override
            public void onPositionChanged(int offsetPx) {
                //限制最大offset
                offsetPx = Math.min(offsetPx, mScreenWidth * maxDuration / SCREEN_DURATION);

                //修正maxDuration
                int offsetDuration = Math.min(
                        (int) ((offsetPx * 1.0f) * SCREEN_DURATION / mScreenWidth + 0.5f),
                        maxDuration);
                // Example: a 1080 px screen with offsetPx 540 gives 540 * 6000 / 1080 + 0.5,
                // truncated to 3000 ms; offsetPx is capped at 30 screens, 32400 px, which maps to
                // exactly 180000 ms.
                mCurrDuration = offsetDuration;

                tvDuration.setText(TextKits.duration2TimeStr(offsetDuration, 3));
                // The scale moves left by the same pixel count, so it scrolls together with the
                // waveform.
                scaleView.setTranslationX(-(offsetPx));

                if (isRecording) {
                    // Progress as a fraction of the maximum, e.g. 90000 ms gives 0.5.
                    mCallBack.onRecording(mCurrDuration * 1.0f / maxDuration);
                }

                //播放状态切换第一时间显示播放控件
                boolean isCurrEnd = rwAudio.isCursorAtEnd();
                if (isCurrEnd != mLastIsEnd) {
                    // Reaching the end is reported as end only while no draw Counter runs;
                    // mDrawCounter is dereferenced, so it must already exist here.
                    mCallBack.onEndChanged(isCurrEnd && !mDrawCounter.isRunning());
                    viewComponent.getHandler().removeCallbacks(SHOW);
                    viewComponent.getHandler().removeCallbacks(HIDE);
                    // Pending SHOW and HIDE are removed first, so only the latest transition's
                    // action runs after the 100 ms delay.
                    viewComponent.getHandler().postDelayed(isCurrEnd ? HIDE : SHOW, 100);
                    mLastIsEnd = isCurrEnd;
                }
            }
        });

        ivPlay.setOnClickListener(v -> {
            // The callback receives the requested new state, computed before the flag flips, and
            // the icon set next matches that new state.
            mCallBack.onPlayStateChange(!isPlaying, (int) mCurrDuration);
            ivPlay.setImageResource(isPlaying ? R.mipmap.icon_record_play : R.mipmap.icon_record_pause);
            isPlaying = !isPlaying;
        });
    }

    //已到结尾返回true,否则跳到结尾
    public boolean jumpEnd() {
        if (rwAudio.isCursorAtEnd()) {
            return true;
        } else {
            rwAudio.smoothScrollToStart();
            return false;
        }
    }

    public void onAudioPlay(float onceTime) {
        rwAudio.setProgress(onceTime);
    }

    //返回删除的Piece名字
    public String deleteWavePiece() {
        String name = rwAudio.removeCurrentWave();
        if (rwAudio.getWaveData().size() == 0) {
            ivPlay.setVisibility(View.GONE);
        }
        return name;
    }

    //返回最后一个Piece的时长(ms)
    public int getLastPieceDuration() {
        if (rwAudio.getWaveData().size() == 0) {
            return 0;
        }
        // Converts the last piece's size() at one screen width per 6 s: 540 on a 1080 px screen
        // gives 540 * 6000 / 1080 = 3000 ms; multiplying first keeps integer division from
        // truncating early.
        return rwAudio.getWaveData().get(rwAudio.getWaveData().size() - 1).size() * SCREEN_DURATION / mScreenWidth;
    }

    public void reset() {
        if (scaleView != null) {
            scaleView.setTranslationX(0);
        }
        if (rwAudio != null) {
            rwAudio.reset();
        }
        if (ivPlay != null) {
            isPlaying = false;
            ivPlay.setImageResource(R.mipmap.icon_record_play);
            ivPlay.setVisibility(View.GONE);
        }
        if (tvDuration != null) {
            tvDuration.setText("00:00:00");
        }
        if (mWaveBuffers != null) {
            mWaveBuffers.clear();
        }
        // Drops any partly processed audio, so the next recording starts with an empty byte
        // buffer.
        mRealLength = 0;
        lowDbCount = 0;
        allDbCount = 0;
    }

    //低分贝占比小于80%视为有效录音
    public boolean isLegalDb() {
        // Example: 7 quiet segments out of 10 gives 0.7, which is legal. With nothing counted the
        // ratio is 0/0, NaN, and the result is false, so read this before stopViewTask or reset
        // clears the counters.
        return (lowDbCount * 1.0f / allDbCount) < 0.8;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void executeViewTask(final String wavePieceName) {
        isRecording = true;
        ivPlay.setVisibility(View.GONE);

        // Only one draw Counter runs at a time; the old one is cancelled before a new piece
        // starts.
        if (mDrawCounter != null && mDrawCounter.isRunning()) {
            mDrawCounter.cancel(false);
        }

        // The listener keeps its own WaveformData for this piece and pieceIndex, the list size at
        // start, which is the slot this piece takes.
        mDrawCounter = Counter.create(0, Integer.MAX_VALUE,
                1, 32, new Counter.Listener() {
                    //收集最新录制的Piece片段
                    private WaveformData wavePieceInfo = new WaveformData(wavePieceName);
                    //保存index方便接临界
                    private int pieceIndex = rwAudio.getWaveData().size();

                    @Override
                    public void update(int count32) {
                        //pop出wave片段
                        float[] waveData = new float[mWaveBuffers.size()];
                        for (int index = 0; index < waveData.length; index++) {
                            waveData[index] = mWaveBuffers.remove(0);
                        }

                        //定位start切割位置接上截断的尾巴
                        if (pieceIndex > 0) {
                            // A previous piece with a non-empty paddingTail is topped up first, so
                            // its last group reaches WaveformData.groupSize before new samples go
                            // to this piece.
                            WaveformData lastPiece = rwAudio.getWaveData().get(pieceIndex - 1);
                            if (lastPiece.paddingTail().length > 0) {
                                // Example: groupSize 4 and a 1-value tail leave space 3; 10 new
                                // values give 3 to the last piece and 7 to this one, while 3 or
                                // fewer all go to the last piece.
                                int tailPieceSpace = WaveformData.groupSize - lastPiece.paddingTail().length;
                                if (waveData.length > tailPieceSpace) {
                                    //塞满tailPiece
                                    {
                                        float[] fillTailData = new float[tailPieceSpace];
                                        System.arraycopy(waveData,
                                                0, fillTailData, 0, fillTailData.length);
                                        lastPiece.addSamples(fillTailData);
                                    }
                                    //剩余部分加入currentPiece
                                    {
                                        float[] currentPiece = new float[waveData.length - tailPieceSpace];
                                        System.arraycopy(waveData,
                                                tailPieceSpace, currentPiece, 0, currentPiece.length);
                                        wavePieceInfo.addSamples(currentPiece);
                                    }
                                } else {
                                    lastPiece.addSamples(waveData);
                                }
                            } else {
                                wavePieceInfo.addSamples(waveData);
                            }
                        } else {
                            wavePieceInfo.addSamples(waveData);
                        }

                        // The piece is added once, on the first update where the list has not yet
                        // grown past pieceIndex; later updates only add samples to wavePieceInfo.
                        if (pieceIndex >= rwAudio.getWaveData().size()) {
                            rwAudio.addWave(pieceIndex, wavePieceInfo);
                        }
                        rwAudio.invalidate();
                    }

                    @Override
                    public void complete() {
                    }
                });

        //启动绘制计时器
        mDrawCounter.start();
    }

    public void stopViewTask() {
        isRecording = false;
        if (rwAudio.getWaveData().size() > 0) {
            ivPlay.setVisibility(View.VISIBLE);
        }
        lowDbCount = 0;
        allDbCount = 0;

        if (mDrawCounter != null && mDrawCounter.isRunning()) {
            mDrawCounter.cancel(false);
        }
    }

    public boolean isPlay2MaxDuration() {
        // onPositionChanged clamps mCurrDuration to maxDuration, so this equality can hold.
        return ((int) mCurrDuration) == maxDuration;
    }

    public boolean isEnd() {
        // mDrawCounter is dereferenced, so executeViewTask must have run at least once before this
        // is called.
        return rwAudio.isCursorAtEnd() && !mDrawCounter.isRunning();
    }

    /**
     * Normalised per-pixel amplitudes produced by onAudioRawBuffer and drained by the draw
     * Counter.
     */
    private List<Float> mWaveBuffers = new ArrayList<>();
    /**
     * Raw bytes not yet consumed by a whole pixel slice; mRealLength counts the valid prefix.
     */
    private byte[] mAudioBuffer = new byte[8192];
    private int mRealLength = 0;

    public void onAudioRawBuffer(byte[] bytes, int sampleBits, int sampleRate) {
        //xxBit->xxxx byte
        int bytePx = sampleBits / 8;
        // One screen is 6 s, so sampleRate * 6 over the screen width sets the raw count per pixel.
        // The recorder passes bytes per second as sampleRate, so this is already in bytes:
        // 64000 on a 1080 px screen gives 355.
        int rawPx = (sampleRate * 6 / mScreenWidth);

        //缓存区容量不够自动扩容
        if (mAudioBuffer.length < (mRealLength + bytes.length)) {
            // Doubles from the current size until the pending bytes fit, e.g. 8192 holding 8000
            // plus 500 new grows to 16384; only the valid prefix is copied.
            int newBufferSize = mAudioBuffer.length;
            while (newBufferSize < (mRealLength + bytes.length)) {
                newBufferSize *= 2;
            }
            byte[] newAudioBuffer = new byte[newBufferSize];
            System.arraycopy(mAudioBuffer, 0, newAudioBuffer, 0, mRealLength);
            mAudioBuffer = newAudioBuffer;
        }

        //接入expRawBuffer
        System.arraycopy(bytes, 0, mAudioBuffer, mRealLength, bytes.length);
        mRealLength += bytes.length;

        //根据像素获取好(byte)音频片段
        List<byte[]> pxBytes = pickPxByte(mAudioBuffer, rawPx, bytePx);

        //根据好片段列表转化出音频数据
        long pyBaseLength = bytePx == 1 ? Byte.MAX_VALUE :
                (bytePx == 2 ? Short.MAX_VALUE : (bytePx == 4 ? Integer.MAX_VALUE : Long.MAX_VALUE));
        // Total bytes taken by the slices, which are removed from the front of the buffer
        // afterwards.
        int cutLength = 0;
        for (byte[] pxByte : pxBytes) {
            //每个片段最多取10个点
            cutLength += pxByte.length;


            // Reads up to 10 points per slice, spaced filterCount samples apart: a 356-byte slice
            // of 16-bit samples holds 178 samples, so filterCount is 17 and points 0, 17, ..., 153
            // are read.
            int maxPointCount = 10;
            if (pxByte.length / bytePx < 10) {
                maxPointCount = pxByte.length / bytePx;
            }
            int filterCount = pxByte.length / bytePx / maxPointCount;

            int[] pxDb = new int[maxPointCount];
            for (int index = 0; index < pxDb.length; index++) {
                int db = 0;
                for (int i = 0; i < bytePx; i++) {
                    // Little-endian decode: lower bytes are masked to 0..255 and the top byte
                    // keeps its sign, so 16-bit bytes 0x34, 0xF2 give 52 + (-14 << 8) = -3532.
                    int value = i == bytePx - 1 ?
                            pxByte[index * filterCount * bytePx + i] : (pxByte[index * filterCount * bytePx + i] & 0xff);
                    db += (value << (i * 8));
                }
                pxDb[index] = db;
            }

            //挑选出piece最大的dbMax
            Arrays.sort(pxDb);
            // After sorting, the largest magnitude is at one of the two ends.
            int dbMax = Math.max(Math.abs(pxDb[0]), Math.abs(pxDb[pxDb.length - 1]));
            // Compresses the peak into a display value: 0 gives 0, full scale gives 1, and half
            // scale gives 4.5 / 5 = 0.9, so quiet parts are lifted.
            mWaveBuffers.add(dbMax * 9.0f / (dbMax * 8 + pyBaseLength));

            //计算这一段的DB,均值法
            double soundDb = 0;
            for (int data : pxDb) {
                soundDb += data * data;
            }
            // Ten times log10 of the mean square; e.g. every point at 100 gives a mean of 10000,
            // so 40 dB, which still counts as low.
            soundDb = Math.log10(soundDb * 1f / pxDb.length) * 10;

            allDbCount++;
            if (soundDb <= MIN_DB) {
                lowDbCount++;
            }
        }

        //移除已处理的数据
        System.arraycopy(mAudioBuffer, cutLength, mAudioBuffer, 0, Math.min(mRealLength, mAudioBuffer.length - cutLength));
        mRealLength -= cutLength;
    }

    /**
     * Cuts the valid buffer prefix into consecutive slices of about pxCapacity bytes, each ending
     * on a sample boundary; bytes after the last full slice stay for the next call.
     */
    private List<byte[]> pickPxByte(byte[] source, int pxCapacity, int pickByteInPx) {
        //从前到后检测N像素
        List<byte[]> pxBytes = new ArrayList<>();

        int allPxCount = mRealLength / pxCapacity;
        int lastPosition = 0;
        for (int index = 0; index < allPxCount; index++) {

            //计数index像素对应byte位置
            int currPosition = (index + 1) * pxCapacity - 1;

            //加宽至channelCount,最后一个byte进行对齐
            while ((currPosition + 1) % pickByteInPx != 0) {
                // Example: capacity 355 with 2-byte samples: pixel 0 ends at 354, pushed to 355,
                // giving bytes 0..355; pixel 1 ends at 709, already aligned, giving 356..709, so
                // slices alternate in size but stay aligned.
                currPosition += 1;
            }

            //两次像素范围可以合并，相等即可
            if (currPosition > lastPosition && currPosition <= mRealLength) {
                //可选择realLength之前
                {
                    byte[] pxByte = new byte[currPosition + 1 - lastPosition];
                    System.arraycopy(source, lastPosition, pxByte, 0, pxByte.length);
                    pxBytes.add(pxByte);
                }

                lastPosition = currPosition + 1;
            }
        }

        return pxBytes;
    }

    /**
     * Events sent to the owner: recording progress as a fraction of the maximum duration, entering
     * or leaving the end of the data, and play or pause requests with the position in ms.
     */
    public interface ICallBack {
        void onRecording(float percent);

        void onEndChanged(boolean isEnd);

        void onPlayStateChange(boolean isPlay, int offsetDuration);
    }

}
