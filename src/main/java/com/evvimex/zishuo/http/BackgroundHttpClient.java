/*
 * Requests background textures: a category list, then paged textures for one category. Neither
 * call passes an explicit cache config.
 */
package com.evvimex.zishuo.http;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MBackground;
import com.evvimex.zishuo.model.MBackgroundCategory;

import java.util.HashMap;

/**
 * Desc: 用于背景信息的网络请求
 * <p>
 */

public class BackgroundHttpClient extends LocalHttpClientBase {

    public BackgroundHttpClient(ViewComponent component) {
        super(component.getAppContext(), component.getHandler());
    }

    public void getBackgroundCategory(ArrayCallback<MBackgroundCategory> callback) {
        engine.get(generateAPIUrl("texture/categories"), null, callback);
    }

    public void getBackgroundByCategoryId(int page, int pageSize, String categoryId,
                                          ArrayCallback<MBackground> callback) {
        // The category id is appended to the path, while page and pagesize go as request
        // parameters converted to strings.
        String url = generateAPIUrl("category/textures/" + categoryId);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        engine.get(url, params, callback);
    }
}
