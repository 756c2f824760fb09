package com.selnelio.tools.http.client;

/**
 * Handles the errors that a client callback left unhandled (onError returned false).
 */
public interface ClientErrorHandler {
    void onHandleError(ClientError error);
}
