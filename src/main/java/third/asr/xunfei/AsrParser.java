/*
 * Turns transcript JSON into a RecognizeResult with one sentence per lattice entry, each filled
 * from that entry's json_1best object turned back into text.
 */
package third.asr.xunfei;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AsrParser {

    public static RecognizeResult parse(String uuid, String orderId, boolean byVolume, String data) throws JSONException {
        RecognizeResult result = null;

        // Empty or null data yields null rather than an empty result; data without lattice yields
        // a result with no sentences.
        if (!TextUtils.isEmpty(data)) {
            result = new RecognizeResult(uuid, orderId);
            result.setSplitByTail(byVolume);

            final JSONObject document = JSON.parseObject(data);
            final JSONArray lattice = document.getJSONArray("lattice");
            if (lattice != null) {
                for (int i = 0; i < lattice.size(); i++) {
                    final JSONObject obj = lattice.getJSONObject(i);
                    result.newSentence().parseXfResult(obj.getJSONObject("json_1best").toString());
                }
            }
        }

        return result;
    }
}
