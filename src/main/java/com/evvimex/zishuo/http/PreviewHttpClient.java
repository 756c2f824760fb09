/*
 * Loads data for composing a video: styles filtered by animation, aggregated style groups, a
 * single style by id, and voices. Each method forwards the caller's callback to the engine, and
 * only the single-style lookup sets a cache config.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MPolyStyle;
import com.evvimex.zishuo.model.MStyle;
import com.evvimex.zishuo.model.MVoice;

import java.util.HashMap;

/**
 * Desc: 合成视频需要用到的网络请求集合
 * <p>
 */

public class PreviewHttpClient extends LocalHttpClientBase {

    public PreviewHttpClient(ViewComponent component) {
        super(component.getAppContext(), component.getHandler());
    }

    public void getStyles(String animation, ArrayCallback<MStyle> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("animation", animation);
        engine.get(generateAPIUrl("styles"), params, callback);
    }

    public void getPolyStyle(ArrayCallback<MPolyStyle> callback) {
        engine.get(generateAPIUrl("styles/aggregation"), null, callback);
    }

    public void getStyleById(String id, PojoCallback<MStyle> callback) {
        // Uses CacheStrategy.AllTheTime, so a style fetched once by id may be answered from cache
        // on later calls.
        engine.get(CacheConfig.create(CacheStrategy.AllTheTime),
                generateAPIUrl("styles/info/" + id), null, callback);
    }

    public void getVoices(ArrayCallback<MVoice> callback) {
        engine.get(generateAPIUrl("voices"), null, callback);
    }
}
