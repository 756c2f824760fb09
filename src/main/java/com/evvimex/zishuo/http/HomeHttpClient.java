/*
 * Serves the home screen: the index list, the daily task and reporting a completed task action.
 * Each call forwards the caller's callback directly to the engine.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.http.client.internal.CacheConfig;
import com.selnelio.tools.http.client.internal.CacheStrategy;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MIndex;
import com.evvimex.zishuo.model.MTask;

import java.util.concurrent.TimeUnit;

/**
 * Desc: 首页相关的数据请求
 * <p>
 */

public class HomeHttpClient extends LocalHttpClientBase {

    public HomeHttpClient(ViewComponent component) {
        super(component);
    }

    public void getIndex(ArrayCallback<MIndex> callback) {
        // Requested with a one-minute cache config.
        engine.get(CacheConfig.create(1, TimeUnit.MINUTES),
                generateAPIUrl("home/index"), null, callback);
    }

    /**
     * 上报任务完成
     */
    public void postTask(String action, PojoCallback<MTask> callback) {
        // The action is part of the path, and the post carries no parameters.
        engine.post(generateAPIUrl("track/" + action), null, callback);
    }

    /**
     * 获取每日任务
     */
    public void getTask(PojoCallback<MTask> callback) {
        // Caching is disabled so the daily task reflects the server's current state.
        engine.get(CacheConfig.create(CacheStrategy.Disable), generateAPIUrl("track/task"), null, callback);
    }
}
