/*
 * Fetches a material pack by id, appending the id to the material path and delivering the result
 * to a caller-supplied PojoCallback of any Serializable type.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;

import java.io.Serializable;

/**
 * Desc: 素材包的网络请求
 * <p>
 */

public class MaterialHttpClient extends LocalHttpClientBase {

    public MaterialHttpClient(Context context, Handler handler) {
        super(context, handler);
    }

    public MaterialHttpClient(ViewComponent component) {
        super(component.getAppContext(), component.getHandler());
    }

    public <T extends Serializable> void getMaterial(String packId, Class<T> clazz, PojoCallback<T> callback) {
        engine.get(generateAPIUrl("material/" + packId), null, callback);
    }
}
