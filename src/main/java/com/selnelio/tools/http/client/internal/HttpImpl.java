/*
 * Choice of HTTP client backend: the platform's HttpURLConnection or OkHttp.
 */
package com.selnelio.tools.http.client.internal;

public enum HttpImpl {
    /**
     * SDK集成的HttpURLConnection
     */
    UrlConnection,

    /**
     * Square第三方sdk OkHttp
     */
    OkHttp;
}
