/*
 * Parses a body that carries a sid and a results list, and passes both, plus any other fields, to
 * onSuccess.
 */
package com.selnelio.dao.http.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.http.client.ClientErrorHandler;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Description: 返回体为含 sid 与 results 数组的对象的回调处理，空对象或空数组视为空列表
 */
public abstract class ClientSidArrayCallback<T extends Serializable> extends CallbackBase<T> {
    private List<T> entity;
    private String sid = "";
    private String extra = "";


    public ClientSidArrayCallback(ClientErrorHandler handler, Object tag) {
        super(handler, tag);
    }

    public final List<T> getEntity() {
        return entity;
    }

    public final String getSid() {
        return sid;
    }

    public final String getExtra() {
        return extra;
    }

    @Override
    public final boolean onHandleData(String body) throws JSONException, NumberFormatException {
        if (parsable != null) {
            Object json = JSON.parse(body);
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                // An empty object yields an empty list with sid left at its initial empty string,
                // so it still counts as success.
                if (object.isEmpty()) {
                    entity = Collections.emptyList();
                } else if (object.containsKey("sid")) {
                    sid = object.getString("sid");
                    if (object.containsKey("results")) {
                        entity = parsable.parseList(object.getString("results"));
                        // Both sid and results are removed so extra holds only the remaining
                        // fields, e.g. {"sid":"a","results":[],"total":3} gives extra {"total":3}.
                        object.remove("results");
                        object.remove("sid");
                        extra = object.toJSONString();
                    }
                }
            } else if (json instanceof JSONArray) {
                JSONArray array = (JSONArray) json;
                // Only an empty array is accepted; a non-empty array or any other parsed value
                // leaves entity null.
                if (array.isEmpty()) {
                    entity = Collections.emptyList();
                }
            }

        } else {
            throw new RuntimeException("泛型参数不能为空");
        }
        // sid is null here when the sid field holds JSON null, which also fails this check.
        if (sid != null && entity != null) {
            // 执行回调
            postSafe(() -> onSuccess(sid, entity, extra));
        }
        return sid != null && entity != null;
    }

    public abstract void onSuccess(String sid, List<T> data, String extra);
}
