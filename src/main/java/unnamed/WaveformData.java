/*
 * Collects float samples and turns them into bars. downsample averages each full group of
 * groupSize samples, and paddingTail returns the leftover partial group with only its first
 * padCount values kept. Both sizes are pixel counts for 4 dp and 1 dp at the device's density.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.selnelio.ui.base.ApplicationBase;
import com.evvimex.zishuo.CoreApplication;

import java.util.ArrayList;
import java.util.List;

public class WaveformData{
    public String name = "";
    public List<Float> samples = new ArrayList<>();
    public static final int groupSize = ViewUtils.dpToPx(CoreApplication.getInstance(), 4);//每bar的采样数
    public static final int padCount = ViewUtils.dpToPx((CoreApplication) ApplicationBase.instance, 1);//增加的采样数

    public WaveformData(@NonNull List<Float> dataList) {
        super();
        // Keeps the given list itself, so addSamples also changes the caller's list.
        this.samples = dataList;
    }

    public WaveformData(@NonNull String name) {
        super();
        this.name = name;
    }

    //批量添加采样
    public void addSamples(float[] addedSamples) {
        for (float thisSample : addedSamples) {
            samples.add(thisSample);
        }
    }

    public int size(){
        return samples.size();
    }

    //最后一批不足groupSize的点，前padCount个填充数据，其余补0
    public float[] paddingTail() {
        // The length is the remainder. With 10 samples and groupSize 4 there are 2 tail slots from
        // samples 8 and 9, and with padCount 1 the result is sample 8 followed by 0.
        float[] returnData = new float[samples.size() % groupSize];
        for (int i = 0; i < returnData.length; i++) {
            returnData[i] = i < padCount ? samples.get(samples.size() - returnData.length + i).floatValue() : 0.0f;//只填充padCount个数据，其他用0填充
        }

        return returnData;
    }

    //靠平均算法降低采样
    public float[] downsample() {
        // Integer division drops the partial tail, which paddingTail covers. 10 samples in groups
        // of 4 give 2 bars, averaging samples 0 to 3 and 4 to 7.
        final int length = samples.size() / groupSize;
        float[] output = new float[length];
        for (int i = 0; i < length; i++) {
            float sum = 0.0f;
            for (int j = 0; j < groupSize; j++) {
                sum += samples.get(groupSize * i + j);
            }
            output[i] = sum / groupSize;
        }
        return output;
    }

    public List<Float> getSamples() {
        return samples;
    }
}
