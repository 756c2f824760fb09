// Stand-in for the Umeng push SDK's UMessage: parses the message JSON the push service hands over
// (the fields the app reads: title, text, custom, extra).
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String msg_id;
    public String display_type;
    public String title;
    public String text;
    public String custom;
    public String after_open;
    public Map<String, String> extra;
    private final JSONObject raw;

    public UMessage(JSONObject json) throws Exception {
        this.raw = json;
        this.msg_id = json.optString("msg_id");
        this.display_type = json.optString("display_type");
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            this.title = body.optString("title");
            this.text = body.optString("text");
            this.custom = body.optString("custom");
            this.after_open = body.optString("after_open");
        }
        JSONObject extraJson = json.optJSONObject("extra");
        if (extraJson != null) {
            this.extra = new HashMap<>();
            Iterator<String> keys = extraJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                this.extra.put(key, extraJson.getString(key));
            }
        }
    }

    public JSONObject getRaw() {
        return raw;
    }
}
