/*
 * Failure causes, each with a short English text from getError; isRelayNetwork picks out the
 * connection-level causes.
 */
package com.selnelio.tools.http.client.internal;

/**
 * 请求失败的原因
 */
public enum ErrorType {
    Connect("connect failed"),
    Timeout("timeout"),
    Params("invalid params"),
    SSL("ssl failed"),
    Url("malformed url"),
    Route("no route to host"),
    Host("unknown host"),
    NotFound("not found"),
    Forbidden("forbidden"),
    Server("server error"),
    Unknown("unknown");

    private final String error;

    ErrorType(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    /**
     * Failures of the connection itself, worth sending the request again.
     */
    public static boolean isRelayNetwork(ErrorType type) {
        // Only Connect, Timeout and Route count; Host, SSL and all the others give false.
        return Connect == type || Timeout == type || Route == type;
    }
}
