/*
 * Holds the CPU count, a thread count and thread names, and serializes them to a JSONObject.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadStats {
    public int cpuCount = ThreadPools.cpuCount;
    public int threadCount = 0;
    public String threadNames = "";

    public ThreadStats(int sdkThreadCount ,String sdkThreadNames) {
        this.threadCount = sdkThreadCount;
        this.threadNames = sdkThreadNames;
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON key names are written exactly as shown here.
            jsonObject.put("cupCount",cpuCount);
            jsonObject.put("sdkThreadCount",threadCount);
            jsonObject.put("sdkThreadNames",threadNames);
        } catch ( JSONException e) {
            e.printStackTrace();
            // Callers get null rather than a partial object when a put fails.
            return  null;
        }
        return jsonObject;
    }


}
