/*
 * Declares callbacks taking an HttpRequest before a request and a ClientError on error.
 */
package com.selnelio.dao.http;

import com.selnelio.tools.http.client.ClientError;
import com.selnelio.tools.http.client.internal.HttpRequest;

public interface HttpClientHandler {
    void onPreRequest(HttpRequest request);

    void onHandleError(ClientError error);
}
