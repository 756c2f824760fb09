/*
 * Serves music lists: categories, paged tracks within a category, and keyword search. Category and
 * list calls are GETs with string parameters, while search is a POST that carries an sid and
 * answers through a SidArrayCallback.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MMusic;
import com.evvimex.zishuo.model.MMusicCategory;

import java.util.HashMap;

/**
 * Desc: 音乐相关的网络请求
 * <p>
 */

public class MusicHttpClient extends LocalHttpClientBase {

    public MusicHttpClient(ViewComponent component) {
        super(component.getAppContext(), component.getHandler());
    }

    public MusicHttpClient(Context context, Handler handler) {
        super(context, handler);
    }

    public void getMusicCategories(ArrayCallback<MMusicCategory> callback) {
        String url = generateAPIUrl("music/categories");
        engine.get(url, null, callback);
    }

    public void getMusicsByCategoryId(int page, int pageSize, String categoryId,
                                      ArrayCallback<MMusic> callback) {
        // Unlike the background client, the category id goes as a parameter here, not in the path.
        String url = generateAPIUrl("musics");
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        params.put("categoryId", categoryId);
        engine.get(url, params, callback);
    }

    public void postSearchMusics(String sid, int pageSize, String keyWord,
                                 SidArrayCallback<MMusic> callback) {
        String url = generateAPIUrl("search/musics");
        HashMap<String, String> params = new HashMap<>();
        // Search is paged by an sid supplied by the caller together with a page size, not by a
        // page number.
        params.put("sid", sid);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("keyword", keyWord);
        engine.post(url, params, callback);
    }
}
