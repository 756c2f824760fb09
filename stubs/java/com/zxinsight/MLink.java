// Stand-in for the MagicWindow deep-link SDK's MLink: the SDK's server that maps a link to a route
// key is not here, so router hands every link with its query parameters to the default handler;
// the app-store check has nothing to find and does nothing.
package com.zxinsight;

import android.content.Context;
import android.net.Uri;

import com.zxinsight.mlink.MLinkCallback;
import com.zxinsight.mlink.YYBCallback;

import java.util.HashMap;
import java.util.Map;

public class MLink {
    private static final MLink INSTANCE = new MLink();

    private final Map<String, MLinkCallback> routes = new HashMap<>();
    private MLinkCallback defaultCallback;
    private Context context;

    public static MLink getInstance(Context context) {
        if (context != null) {
            INSTANCE.context = context;
        }
        return INSTANCE;
    }

    public void registerDefault(MLinkCallback callback) {
        this.defaultCallback = callback;
    }

    public void register(String key, MLinkCallback callback) {
        routes.put(key, callback);
    }

    public void router(Uri uri) {
        if (defaultCallback == null || uri == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }
        defaultCallback.execute(params, uri, context);
    }

    public void checkYYB(YYBCallback callback) {
    }
}
