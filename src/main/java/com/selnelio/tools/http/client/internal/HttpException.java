/*
 * Checked exception for HTTP client failures, tagged with an ErrorType that is given directly or
 * picked from the class of a caught exception. needRetry defers to ErrorType.isRelayNetwork for
 * that type, and toString puts the type before the usual exception text.
 */
package com.selnelio.tools.http.client.internal;

import android.support.annotation.NonNull;

import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.InvalidParameterException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;


public final class HttpException extends Exception {

    public static final long serialVersionUID = -1769649670566410276L;

    /**
     * Public and mutable; both constructors overwrite this Connect default.
     */
    public ErrorType type = ErrorType.Connect;

    public HttpException(@NonNull ErrorType type) {
        // The cause is a bare Throwable whose message is type.getError(), so this exception's
        // message is that Throwable's toString.
        super(new Throwable(type.getError()));
        this.type = type;
    }

    public ErrorType getType() {
        return type;
    }

    public boolean needRetry() {
        return ErrorType.isRelayNetwork(type);
    }

    @Override
    public String toString() {
        return new StringBuilder("type: ")
                .append(type)
                .append("; ")
                .append(super.toString())
                .toString();
    }

    /**
     * Checks run in order and the first match wins; a wrapped HttpException keeps its own type,
     * and any exception no branch matches falls back to Connect.
     */
    public HttpException(@NonNull Exception exception) {
        super(exception);
        if (HttpException.class.isInstance(exception)) {
            type = ((HttpException) exception).type;
        } else if (SocketTimeoutException.class.isInstance(exception)) {
            type = ErrorType.Timeout;
        } else if (InvalidParameterException.class.isInstance(exception)) {
            type = ErrorType.Params;
        } else if (SSLHandshakeException.class.isInstance(exception)
                || SSLPeerUnverifiedException.class.isInstance(exception)) {
            type = ErrorType.SSL;
        } else if (MalformedURLException.class.isInstance(exception)) {
            type = ErrorType.Url;
        } else if (NoRouteToHostException.class.isInstance(exception)) {
            type = ErrorType.Route;
        } else if (UnknownHostException.class.isInstance(exception)) {
            type = ErrorType.Host;
        } else if (FileNotFoundException.class.isInstance(exception)) {
            type = ErrorType.NotFound;
        } else {
            type = ErrorType.Connect;
        }
    }
}
