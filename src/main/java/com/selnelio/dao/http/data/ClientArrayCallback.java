/*
 * Parses a response body into a list of T and passes it, with any leftover fields, to onSuccess. A
 * JSON object must carry a results field, and any other parsed body is handed whole to the list
 * parser.
 */
package com.selnelio.dao.http.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selnelio.tools.http.client.ClientErrorHandler;

import java.io.Serializable;
import java.util.List;
import java.util.MissingFormatArgumentException;

/**
 * Description: 返回体为含 results 数组的对象或直接为数组的回调处理
 */
public abstract class ClientArrayCallback<T extends Serializable> extends CallbackBase<T> {
    private List<T> entity;
    private String extra = "";

    public ClientArrayCallback(ClientErrorHandler handler, Object tag) {
        super(handler, tag);
    }

    public final List<T> getEntity() {
        return entity;
    }

    public final String getExtra() {
        return extra;
    }

    @Override
    public final boolean onHandleData(String body)
            throws JSONException, NumberFormatException, MissingFormatArgumentException {
        if (parsable != null) {
            Object json = JSON.parse(body);
            if (json instanceof JSONObject) {
                JSONObject object = (JSONObject) json;
                if (!object.containsKey("results"))
                    throw new MissingFormatArgumentException("results");
                entity = parsable.parseList(object.getString("results"));
                // Removing results before serializing leaves only the other fields in extra, e.g.
                // {"results":[...],"page":2} gives extra {"page":2}; for a plain array body extra
                // keeps its prior value, initially empty.
                object.remove("results");
                extra = object.toJSONString();
            } else {
                entity = parsable.parseList(body);
            }
        } else {
            throw new RuntimeException("泛型参数不能为空");
        }
        // A null list from parseList skips onSuccess and makes the method return false.
        if (entity != null) {
            // 执行回调
            postSafe(() -> onSuccess(entity, extra));
        }
        return entity != null;
    }

    public abstract void onSuccess(List<T> data, String extra);
}
