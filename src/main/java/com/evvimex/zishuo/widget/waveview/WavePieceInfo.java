/*
 * Accumulates per-pixel wave values in a list and reads them back as bars: getWaveData averages
 * each full group of EACH_WAVE_WIDTH values, and getRestData pads the incomplete trailing group,
 * filling its first WAVE_LINE_WIDTH entries with that group's first value and the rest with 0.
 */
package com.evvimex.zishuo.widget.waveview;

import com.selnelio.tools.ViewKits;
import com.evvimex.zishuo.CoreApplication;

import java.util.ArrayList;
import java.util.List;

public class WavePieceInfo {
    /**
     * Both widths are converted from dp once, when the class is initialised, through the
     * application instance.
     */
    public static final int EACH_WAVE_WIDTH = ViewKits.dp2px(CoreApplication.getInstance(), 4);
    public static final int WAVE_LINE_WIDTH = ViewKits.dp2px(CoreApplication.getInstance(), 1);

    public String name = "";
    private List<Float> originWaveData = new ArrayList<>();

    public WavePieceInfo(String name) {
        this.name = name;
    }

    /**
     * The given list becomes the storage itself, so values added later also appear in the caller's
     * list.
     */
    public WavePieceInfo(List<Float> originWaveData) {
        this.originWaveData = originWaveData;
    }

    public void addWaveData(float[] rawDatas) {
        for (float rawData : rawDatas) {
            originWaveData.add(rawData);
        }
    }

    public float[] getWaveData() {
        int wavePieceCount = originWaveData.size() / EACH_WAVE_WIDTH;
        float[] wave = new float[wavePieceCount];

        for (int index = 0; index < wave.length; index++) {
            float value = 0;
            for (int i = 0; i < EACH_WAVE_WIDTH; i++) {
                value += originWaveData.get(EACH_WAVE_WIDTH * index + i);
            }
            wave[index] = value / EACH_WAVE_WIDTH;
        }

        return wave;
    }

    public float[] getRestData() {
        float[] restData = new float[originWaveData.size() % EACH_WAVE_WIDTH];
        for (int index = 0; index < restData.length; index++) {
            restData[index] = index < WAVE_LINE_WIDTH ? originWaveData.get(originWaveData.size() - restData.length) : 0;
        }
        return restData;
    }

    public int getPxCount() {
        return originWaveData.size();
    }

    public List<Float> getOriginWaveData() {
        return originWaveData;
    }
}
