/*
 * A package-private client that requests an upload token. It GETs files/{type}/token with a
 * storage query parameter and delivers a RepositoryConfig to the callback. Uploader's daemon calls
 * it first, and returns the engine's Cancelable for the request.
 */
package com.evvimex.zishuo.persist.repository;

import android.content.Context;
import android.os.Handler;

import com.selnelio.dao.http.HttpClientBase;
import com.selnelio.tools.data.Cancelable;
import com.selnelio.tools.data.KeyValuePair;
import com.evvimex.zishuo.base.LocalHttpClientBase;

import third.repository.common.RepositoryConfig;

class FileHttpClient extends LocalHttpClientBase {

    FileHttpClient(Context context, Handler eventHandler) {
        super(context, eventHandler);
    }

    Cancelable getFileToken(String storage, String type, HttpClientBase.PojoCallback<RepositoryConfig> callback) {
        return engine.get(generateAPIUrl("files/" + type + "/token"),
                KeyValuePair.convert2Map(new KeyValuePair<>("storage", storage)), callback);
    }
}
