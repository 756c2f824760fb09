package unnamed;

import android.support.v4.util.ArrayMap;

import com.selnelio.tools.data.KeyValuePair;

/**
 * A finished synthesis: the PCM file and, per character index, the character and the time in ms
 * at which it is spoken.
 */
public class TtsResult {

    public final String audioPath;
    public final ArrayMap<Integer, KeyValuePair<char[], Integer>> params;

    public TtsResult(String audioPath, ArrayMap<Integer, KeyValuePair<char[], Integer>> params) {
        this.audioPath = audioPath;
        this.params = params;
    }

    public ArrayMap<Integer, KeyValuePair<char[], Integer>> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "TtsResult{" +
                "audioPath='" + audioPath + '\'' +
                ", params=" + params.size() +
                '}';
    }
}
