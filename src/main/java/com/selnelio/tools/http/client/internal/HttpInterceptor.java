/*
 * Declares four hooks on an HTTP request's lifecycle; three return a boolean, onRequestClosed
 * returns nothing.
 */
package com.selnelio.tools.http.client.internal;

public interface HttpInterceptor {
    boolean onPreRequest(HttpRequest request);
    boolean onExecuteRequest(HttpRequest request);
    boolean onPostResponse(HttpResponse response);
    void onRequestClosed(HttpRequest request);
}
