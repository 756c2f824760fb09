/*
 * Fetches one page of fonts for the image-and-text layout dropdown, sending page and page size as
 * string parameters and passing the caller's callback through unchanged.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;
import com.evvimex.zishuo.model.MFont;

import java.util.HashMap;

public class FontsHttpClient extends LocalHttpClientBase {

    public FontsHttpClient(ViewComponent component) {
        super(component);
    }

    public FontsHttpClient(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * 获取图文混排时装着下拉列表
     */
    public void getIntroFonts(int page, int pageSize, final ArrayCallback<MFont> callback) {
        String url = generateAPIUrl("categories/fonts/intro");
        HashMap<String, String> params = new HashMap<>();
        // Values are converted to decimal strings because the parameter map holds only strings.
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        engine.get(url, params, callback);
    }
}
