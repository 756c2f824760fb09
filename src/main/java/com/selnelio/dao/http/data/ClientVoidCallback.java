/*
 * Ignores the response body, calls onSuccess through postSafe and always reports the data as
 * handled.
 */
package com.selnelio.dao.http.data;

import com.selnelio.tools.http.client.ClientErrorHandler;

/**
 * Extends the raw CallbackBase because no entity type is parsed.
 */
public abstract class ClientVoidCallback extends CallbackBase {
    public ClientVoidCallback(ClientErrorHandler errorHandler, Object tag) {
        super(errorHandler, tag);
    }

    public abstract void onSuccess();

    @Override
    public final boolean onHandleData(String body) throws NumberFormatException {
        postSafe(() -> onSuccess());
        return true;
    }
}
