/*
 * Sends a report of an item, given by type and id, as a POST to the API path built from an empty
 * suffix. The outcome goes straight to the caller's callback. Either a view component or a context
 * with a handler can back the client.
 */
package com.evvimex.zishuo.http;

import android.content.Context;
import android.os.Handler;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.KeyValuePair;
import com.selnelio.ui.base.ViewComponent;
import com.evvimex.zishuo.base.LocalHttpClientBase;

public class ReportHttpClient extends LocalHttpClientBase {
    
    public ReportHttpClient(ViewComponent component) {
        super(component);
    }
    
    public ReportHttpClient(Context context, Handler handler) {
        super(context, handler);
    }
    
    public void postReport(String type, String id, HttpClientBase.VoidCallback callback) {
        engine.post(generateAPIUrl(""),
                KeyValuePair.convert2Map(new KeyValuePair<>("type", type), new KeyValuePair<>("id", id)),
                callback);
    }
}
