/*
 * Parses the whole body into one T through the inherited parser, stores it for getEntity and hands
 * onSuccess to postSafe.
 */
package com.selnelio.dao.http.data;

import com.alibaba.fastjson.JSONException;
import com.selnelio.tools.http.client.ClientErrorHandler;

import java.io.Serializable;

public abstract class ClientCallback<T extends Serializable> extends CallbackBase<T> {
    private T entity;

    public ClientCallback(ClientErrorHandler errorHandler, Object tag) {
        super(errorHandler, tag);
    }

    public final T getEntity() {
        return entity;
    }

    /**
     * 解析正确的数据回调
     * @param data 数据
     */
    public abstract void onSuccess(T data);

    @Override
    public final boolean onHandleData(String body)
            throws JSONException, NumberFormatException, InstantiationException, IllegalAccessException {
        if (parsable != null) {
            entity = parsable.parse(body);
        } else {
            throw new RuntimeException("泛型参数不能为空");
        }
        // 执行回调
        postSafe(() -> onSuccess(entity));
        // Returns true once parsing finishes without throwing, even if the parser produced null,
        // which onSuccess then receives.
        return true;
    }
}
