/*
 * Request and response body formats, each holding its MIME type text in mime.
 */
package com.selnelio.tools.http.client.internal;

/**
 * 请求体/响应体的格式
 */
public enum ContentType {
    Form("application/x-www-form-urlencoded"),
    Json("application/json"),
    Octet("application/octet-stream"),
    Multipart("multipart/form-data");

    public final String mime;

    ContentType(String mime) {
        this.mime = mime;
    }
}
