/*
 * Receives a request's outcome: success, failure or cancellation.
 */
package com.selnelio.tools.http.client.internal;

public interface HttpCallback {

    boolean onHttpSuccess(HttpResponse response);

    void onHttpFailed(HttpResponse response);

    void onHttpCanceled(HttpRequest request);

}
