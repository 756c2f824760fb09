/*
 * Keeps a static map from numeric error codes to messages, filled from JSON and queried with a
 * fallback.
 */
package com.selnelio.dao.http;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

public class HttpErrorBook {

    private static final Map<Integer, String> ERROR_DIC = new ArrayMap<>();

    public static void update(String json) {
        JSONObject args = JSON.parseObject(json);
        if (args != null) {
            for (String key : args.keySet()) {
                // Each key must be an integer string, or parseInt throws NumberFormatException
                // mid-loop and leaves the earlier keys already stored; a repeated code overwrites
                // the older message.
                ERROR_DIC.put(Integer.parseInt(key), args.getString(key));
            }
        }
    }

    public static String getErrorMsg(int errcode, String defaultMsg) {
        return ERROR_DIC.containsKey(errcode) ? ERROR_DIC.get(errcode) : defaultMsg;
    }
}
