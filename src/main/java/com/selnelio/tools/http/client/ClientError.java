package com.selnelio.tools.http.client;

import com.selnelio.tools.http.client.internal.ErrorType;

/**
 * An error reported to a client callback. statusCode is the HTTP status (0 when none came back),
 * code the server's or the client's error code, msg the text shown to the user. type is set when
 * the request itself failed (no connection, timeout...).
 */
public class ClientError {

    public final int statusCode;
    public final int code;
    public String msg;
    public ErrorType type;

    public ClientError(int statusCode, int code, String msg) {
        this.statusCode = statusCode;
        this.code = code;
        this.msg = msg;
    }

    public ClientError(int statusCode, int code, String msg, ErrorType type) {
        this(statusCode, code, msg);
        this.type = type;
    }

    /**
     * Set for an error the user should not be shown (no toast).
     */
    public boolean silent;

    public boolean isSilent() {
        return silent;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * True when the request never got an answer from the server.
     */
    public boolean isNetwork() {
        return null != type && ErrorType.isRelayNetwork(type) || ErrorType.Host == type;
    }

    /**
     * The message with its code, e.g. "连接超时(C-1001)".
     */
    public String getPrettyMsg() {
        return msg + "(" + (isNetwork() ? "C-" : "S-") + code + ")";
    }

    @Override
    public String toString() {
        return "ClientError{" + statusCode + ", " + code + ", " + msg + ", " + type + '}';
    }
}
