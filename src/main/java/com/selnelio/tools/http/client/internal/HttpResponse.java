/*
 * Result of one try, filled in field by field by the engine: status, headers, content type and
 * length, and either text or an open stream; exception and fromCache mark failed or cached
 * answers.
 */
package com.selnelio.tools.http.client.internal;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * 一次请求的响应。Octet 响应保留输入流，其余读成文本。
 */
public final class HttpResponse {

    public final HttpRequest request;
    public int statusCode;
    public String responseContent;
    public Map<String, List<String>> headers;
    public HttpException exception;
    public boolean sessionInvalid;
    public boolean fromCache;

    String contentType;
    /**
     * -1 means the length is unknown, as OkHttp reports when no length came back; cached answers
     * set the text length instead.
     */
    long contentLength = -1;
    /**
     * Set only when the request asked for an Octet response; it must be read before the engine or
     * request is closed, since closing releases the OkHttp response.
     */
    InputStream inputStream;

    HttpResponse(HttpRequest request) {
        this.request = request;
    }

    public HttpRequest getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HttpException getException() {
        return exception;
    }

    public String getContent() {
        return responseContent;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public String getHeader(String name) {
        // Header names match ignoring case and the first value wins; name must not be null, since
        // equalsIgnoreCase is called on it.
        if (null == headers) return null;
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey()) && null != entry.getValue() && !entry.getValue().isEmpty()) {
                return entry.getValue().get(0);
            }
        }
        return null;
    }

    public String getRedirectLocation() {
        // Useful when redirects are not followed, since then a 3xx answer reaches the caller with
        // its Location header.
        return getHeader("Location");
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "statusCode=" + statusCode +
                ", fromCache=" + fromCache +
                ", exception=" + exception +
                ", content=" + responseContent +
                '}';
    }
}
